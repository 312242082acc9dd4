/*
 * putAsset wraps the text in an Asset and replaces any earlier one under the same name, while
 * getAsset returns null for a name that was never put.
 */
package com.adcolony.pubservices;

import java.util.HashMap;
import java.util.Map;

/**
 * Named images sent by the settings, kept as base64 text.
 */
class YvolverAssetManager {

    static class Asset {
        private final String data;

        Asset(String data) {
            this.data = data;
        }

        String getData() {
            return data;
        }
    }

    /**
     * Filled from settings commands by YvolverRewardsManager.
     */
    private final Map<String, Asset> assets = new HashMap<>();

    Asset getAsset(String name) {
        return assets.get(name);
    }

    void putAsset(String name, String data) {
        assets.put(name, new Asset(data));
    }
}
