package com.adcolony.pubservices;

import android.app.Activity;

/**
 * The library's start: what the game's scripts call.
 */
public class AdColonyPubServices {

    // Logger compares ordinals, so each level includes those declared before it.
    public enum LogLevel { LOG_LEVEL_ERROR, LOG_LEVEL_WARN, LOG_LEVEL_INFO, LOG_LEVEL_DEBUG }

    // Commands are taken once the display has been read here.
    public static void configure(Activity activity) {
        ServiceHub.getInstance().applicationContext = activity.getApplicationContext();
        DisplayUtils.initialize(activity);
    }

    public static void setLogLevel(LogLevel level) { Logger.setLevel(level); }

    public static void sendCommand(String command) { ServiceHub.getInstance().sendCommand(command); }

    public static int getServerRewardCount() { return ServiceHub.getInstance().getServerRewardCount(); }

    public static boolean canShowInAppPurchasePage() { return ServiceHub.getInstance().provideCanShowInAppPurchasePage(); }
}
