/*
 * Supplies the one process-wide object that fills in the hooks of YvolverBaseImpl: a fixed log
 * tag, an empty key list, no-op token handling, deferred stats saving and forwarding of commands
 * to the rewards manager. getInstance creates it lazily under the class lock, and the constructor
 * runs initialize before the instance is handed out.
 */
package com.adcolony.pubservices;

import java.util.ArrayList;
import java.util.Map;

class ServiceHub extends YvolverBaseImpl {
    private static ServiceHub instance;

    static synchronized ServiceHub getInstance() {
        if(ServiceHub.instance == null) ServiceHub.instance = new ServiceHub();
        return ServiceHub.instance;
    }

    private ServiceHub()
    {
        initialize();
    }

    @Override
    protected String getTag() {
        return "AdColonyPubServices";
    }

    @Override
    protected ArrayList<String> initializeKeys() {
        return new ArrayList<>();
    }

    @Override
    protected void setSessionTokenForBuildVariant(String identifier) {
    }

    @Override
    protected void handleDeviceToken(Map<String, Object> m) { }

    @Override
    protected void saveState()
    {
        // The save is posted to scheduleStats, so shouldSendStats is checked when the task runs,
        // not when saveState is called.
        ServiceHub.getInstance().scheduleStats.post(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (ServiceHub.this.shouldSendStats())
                        {
                            ServiceHub.this.statsManager.saveStats(true);
                        }
                    }
                }
        );
    }

    @Override
    protected int getServerRewardCount()
    {
        return ServiceHub.getInstance().rewardsManager.serverRewards.size();
    }

    @Override
    protected boolean provideCanShowInAppPurchasePage() {
        return ServiceHub.getInstance().canShowInAppPurchasePage;
    }

    @Override
    protected void sendCommand(String command) {
        // Commands are dropped before the display is ready or while the service is disabled, and a
        // processing failure goes to handleException instead of the caller.
        if (!DisplayUtils.isReady() || isYvolverDisabled()) return;

        try {
            ServiceHub.getInstance().rewardsManager.processCommand(command);
        } catch (Exception e) {
            handleException(e);
        }
    }
}
