// Stand-in for the ad SDK's reward listener (not rebuilt here).
package com.adcolony.ads;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
