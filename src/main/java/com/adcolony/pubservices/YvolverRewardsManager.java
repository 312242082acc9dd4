/*
 * Parses each command as JSON and branches on its type field. A settings command updates the hub's
 * close-button map, its assets and two flags. A toast command hands new HTML to the toast manager.
 * A reward command is stored, and the page now showing is told the package is complete.
 */
package com.adcolony.pubservices;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Carries out the commands sent to the hub: settings, toasts and rewards.
 */
class YvolverRewardsManager {
    /**
     * Grows by one per reward command, and nothing here removes entries.
     */
    final List<JSONObject> serverRewards = new ArrayList<>();
    private final YvolverBaseImpl hub;

    YvolverRewardsManager(YvolverBaseImpl hub) {
        this.hub = hub;
    }

    // Malformed JSON or an unknown type throws.
    void processCommand(String command) throws JSONException {
        JSONObject json = new JSONObject(command);
        String type = json.getString("type");

        if (type.equals("settings")) {
            // The steps apply in order, so if an asset value fails to read, the closeButton merge
            // is already done.
            if (json.has("closeButton")) {
                hub.getCloseButtonMap().putAll(AdColonyPubServicesWebAppInterface.toMap(json.getJSONObject("closeButton")));
            }
            if (json.has("assets")) {
                JSONObject assets = json.getJSONObject("assets");
                for (Iterator<String> names = assets.keys(); names.hasNext(); ) {
                    String name = names.next();
                    hub.getAssetManager().putAsset(name, assets.getString(name));
                }
            }
            // The current value is the default, so a settings command without either key keeps the
            // earlier flag.
            hub.canShowInAppPurchasePage = json.optBoolean("canShowInAppPurchasePage", hub.canShowInAppPurchasePage);
            hub.disabled = json.optBoolean("disabled", hub.disabled);
        } else if (type.equals("toast")) {
            // A toast without html throws here, and nothing is shown.
            hub.getToastManager().show(new YvolverToast(json.getString("html")));
        } else if (type.equals("reward")) {
            serverRewards.add(json);
            // The page showing the toast hears that the package is complete.
            YvolverToast toast = hub.getToastManager().getToast();
            // With no toast showing, or before its screen has attached, the notice is skipped, but
            // the reward is still kept.
            if (toast != null && toast.getBridge() != null) {
                toast.getBridge().handlePackageComplete();
            }
        } else {
            throw new JSONException("Unknown command type: " + type);
        }
    }
}
