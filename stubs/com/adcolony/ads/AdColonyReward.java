// Stand-in for the ad SDK's reward (not rebuilt here): a successful, plain amount named after its zone.
package com.adcolony.ads;

public class AdColonyReward {
    private final String name;

    AdColonyReward(String name) {
        this.name = name;
    }

    public boolean success() {
        return true;
    }

    public int getRewardAmount() {
        return 5;
    }

    public String getRewardName() {
        return name;
    }
}
