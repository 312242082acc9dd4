/*
 * Holds the state and helpers that the hub's parts share. initialize makes a main-looper Handler,
 * starts a HandlerThread whose Handler runs stats work, and builds the stats, rewards, toast and
 * asset managers. Each manager is given this object, so it reaches back through the getters and
 * the package-visible fields. For example, the rewards manager writes canShowInAppPurchasePage and
 * disabled straight from settings. The helper getters return null until initialize has run.
 */
package com.adcolony.pubservices;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The hub's state and managers; ServiceHub fills in the hooks.
 */
abstract class YvolverBaseImpl {
    // Default close button offset from the top right corner, in dp
    private static final int DEFAULT_CLOSE_X = 10;
    private static final int DEFAULT_CLOSE_Y = 10;

    private Handler uiHandler;
    protected Handler scheduleStats;
    protected YvolverStatsManager statsManager;
    protected YvolverRewardsManager rewardsManager;
    private YvolverToastManager toastManager;
    private YvolverAssetManager assetManager;
    /**
     * Settings merge into this map with putAll, so keys from earlier settings stay unless a later
     * command overwrites them.
     */
    private final Map<String, Object> closeButtonMap = new HashMap<>();
    protected boolean canShowInAppPurchasePage;
    protected boolean disabled;
    Context applicationContext;

    protected abstract String getTag();

    protected abstract ArrayList<String> initializeKeys();

    protected abstract void setSessionTokenForBuildVariant(String identifier);

    protected abstract void handleDeviceToken(Map<String, Object> m);

    protected abstract void saveState();

    protected abstract int getServerRewardCount();

    protected abstract boolean provideCanShowInAppPurchasePage();

    protected abstract void sendCommand(String command);

    protected void initialize() {
        uiHandler = new Handler(Looper.getMainLooper());
        // Stats are written on a thread of their own, away from the UI.
        HandlerThread statsThread = new HandlerThread(getTag() + " stats");
        // The thread is named from getTag, so a subclass's tag must be ready before initialize
        // runs. The thread is started before its looper is asked for, because getLooper returns
        // null for a thread that was never started.
        statsThread.start();
        scheduleStats = new Handler(statsThread.getLooper());
        statsManager = new YvolverStatsManager(this);
        rewardsManager = new YvolverRewardsManager(this);
        toastManager = new YvolverToastManager(this);
        assetManager = new YvolverAssetManager();
    }

    protected boolean isYvolverDisabled() {
        return disabled;
    }

    protected boolean shouldSendStats() {
        // Stats go out only while no settings command has set disabled.
        return !isYvolverDisabled();
    }

    protected void handleException(Exception e) {
        Logger.logException(e);
    }

    YvolverToastManager getToastManager() {
        return toastManager;
    }

    Handler getUiHandler() {
        return uiHandler;
    }

    YvolverAssetManager getAssetManager() {
        return assetManager;
    }

    Context getApplicationContext() {
        return applicationContext;
    }

    Map<String, Object> getCloseButtonMap() {
        return closeButtonMap;
    }

    int getDefaultCloseX() {
        return DEFAULT_CLOSE_X;
    }

    int getDefaultCloseY() {
        return DEFAULT_CLOSE_Y;
    }
}
