// Stand-in for the ad SDK's request listener (not rebuilt here).
package com.adcolony.ads;

public abstract class AdColonyInterstitialListener {

    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public abstract void onRequestNotFilled(AdColonyZone zone);

    public abstract void onExpiring(AdColonyInterstitial ad);
}
