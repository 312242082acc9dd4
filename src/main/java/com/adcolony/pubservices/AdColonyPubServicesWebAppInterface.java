/*
 * Gives a WebView's page script four calls and forwards each one to a YvolverWebBridgeInterface.
 * Only closeButtonParameters changes its argument first: it parses the JSON text into a flat map.
 * YvolverRewardsManager also uses toMap, for the closeButton object that settings carry.
 */
package com.adcolony.pubservices;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What page script reaches as "Android"; each call is handed to the bridge.
 */
class AdColonyPubServicesWebAppInterface {
    private final YvolverWebBridgeInterface bridge;

    AdColonyPubServicesWebAppInterface(YvolverWebBridgeInterface bridge) {
        this.bridge = bridge;
    }

    /**
     * Page script can reach only the public methods marked with this annotation.
     */
    @JavascriptInterface
    public void close() {
        bridge.handleClose();
    }

    @JavascriptInterface
    public void closeButtonParameters(String json) throws JSONException {
        bridge.handleCloseButtonParameters(toMap(new JSONObject(json)));
    }

    @JavascriptInterface
    public void openOverlay() {
        bridge.handleOpenOverlay();
    }

    @JavascriptInterface
    public void openOverlayItem(String activityName, String data) {
        bridge.handleOpenOverlayItem(activityName, data);
    }

    // Numbers stay Numbers and booleans Booleans, as the bridge casts them.
    static Map<String, Object> toMap(JSONObject json) throws JSONException {
        // Nested objects and arrays go into the map as JSONObject and JSONArray values, and an
        // empty object gives an empty map.
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.get(key));
        }
        return map;
    }
}
