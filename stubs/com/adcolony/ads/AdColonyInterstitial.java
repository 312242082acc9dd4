// Stand-in for the ad SDK's interstitial (not rebuilt here): expires a fixed time after its fill.
package com.adcolony.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

public class AdColonyInterstitial {
    static final long LIFETIME_MS = 30 * 60 * 1000L;
    static final long EXPIRING_NOTICE_MS = 5000L;

    private final String zoneId;
    private final long expiresAt;

    AdColonyInterstitial(String zoneId, final AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        expiresAt = SystemClock.uptimeMillis() + LIFETIME_MS;
        new Handler(Looper.getMainLooper()).postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onExpiring(AdColonyInterstitial.this);
            }
        }, expiresAt - EXPIRING_NOTICE_MS);
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return SystemClock.uptimeMillis() >= expiresAt;
    }

    // Plays the ad, then rewards the player.
    public void show() {
        Log.d("AdColony", "Playing an ad of zone " + zoneId);
        AdColony.rewardListener.onReward(new AdColonyReward(zoneId));
    }
}
