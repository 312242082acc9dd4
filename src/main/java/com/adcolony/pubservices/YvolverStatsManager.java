package com.adcolony.pubservices;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumMap;
import java.util.Map;

/**
 * Per close method: how many toasts were closed that way, and how long they were visible in all.
 */
class YvolverStatsManager {
    private final YvolverBaseImpl hub;
    private final Map<YvolverToast.CloseMethod, Integer> closes = new EnumMap<>(YvolverToast.CloseMethod.class);
    private final Map<YvolverToast.CloseMethod, Long> visibleMs = new EnumMap<>(YvolverToast.CloseMethod.class);

    YvolverStatsManager(YvolverBaseImpl hub) {
        this.hub = hub;
    }

    // Closes are recorded on the UI thread and saved on the stats thread.
    synchronized void recordClose(YvolverToast.CloseMethod method, long ms) {
        closes.merge(method, 1, Integer::sum);
        visibleMs.merge(method, ms, Long::sum);
    }

    synchronized void saveStats(boolean commit) {
        SharedPreferences.Editor editor = hub.getApplicationContext()
                .getSharedPreferences(hub.getTag(), Context.MODE_PRIVATE)
                .edit();
        for (YvolverToast.CloseMethod method : closes.keySet()) {
            editor.putInt(method + ".closes", closes.get(method));
            editor.putLong(method + ".visibleMs", visibleMs.get(method));
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
