// Stand-in for the ad SDK (an ad service, not rebuilt here): configured zones fill, others don't.
package com.adcolony.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static Set<String> zones;
    static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        if (appId == null || zoneIds.length == 0) return false;
        zones = new HashSet<>(Arrays.asList(zoneIds));
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    // The answer comes later on the main looper, as the SDK's callbacks do.
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        if (zones == null) return false;
        final boolean filled = zones.contains(zoneId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return true;
    }
}
