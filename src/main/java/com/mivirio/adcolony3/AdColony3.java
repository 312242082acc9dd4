package com.mivirio.adcolony3;

import android.app.Activity;
import android.util.Log;

import com.adcolony.ads.AdColony;
import com.adcolony.ads.AdColonyInterstitial;
import com.adcolony.ads.AdColonyInterstitialListener;
import com.adcolony.ads.AdColonyReward;
import com.adcolony.ads.AdColonyRewardListener;
import com.adcolony.ads.AdColonyZone;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdColony3 {
	
	static AdColonyInterstitialListener adListener;
	static AdColonyRewardListener listener;
	/**
	 * Holds at most one ready interstitial per zone, keyed by zone ID; a newer fill for the same
	 * zone replaces the older one. Synchronized, as the Unity thread, the timers and the fill
	 * callbacks all use it.
	 */
	static Map<String, AdColonyInterstitial> m_ads = Collections.synchronizedMap(new HashMap<String, AdColonyInterstitial>());
			
	public static void configure(Activity activity, String appVersion, String appID, String[] zones) {
		Log.d("AdColony", "Config");
		
		listener = new AdColonyRewardListener() {
		@Override
		public void onReward(AdColonyReward reward) {
			String param = reward.success() ? "true" : "false";
			param = param + "|" + reward.getRewardAmount() + "|" + reward.getRewardName();
			
			// Sent as "success|amount|name", for example "true|5|Coins", to the Unity object
			// "AdColony".
			UnityPlayer.UnitySendMessage("AdColony", "OnAdColonyV4VCResult", param);
			}
		};
		
		adListener = new AdColonyInterstitialListener() {
			@Override 
			public void onRequestFilled(AdColonyInterstitial ad) {
				Log.d("AdColony", "Request filled");
				m_ads.put(ad.getZoneID(), ad);
				}
			
			@Override
			public void onRequestNotFilled(final AdColonyZone zone) {
				Log.d("AdColony", "Request not filled");
				// Retry the request after a minute
				new Timer().schedule(new TimerTask() {
		            @Override
		            public void run() {
		    			// Uses the same listener, so a retry that is again unfilled schedules
		    			// another one a minute later.
		    			AdColony.requestInterstitial(zone.getZoneID(), adListener);
		        	}
		        }, 60000L);
			}
			
			@Override
			public void onExpiring(final AdColonyInterstitial ad) {
				// Drop the expiring ad and request a fresh one shortly after
				new Timer().schedule(new TimerTask() {
		            @Override
		            public void run() {
		            	// Runs 6000 ms (6 s) after the warning. Only the expiring ad is removed, and
		            	// a new one is requested only if no newer ad has filled the zone meanwhile.
		            	m_ads.remove(ad.getZoneID(), ad);
		            	if (!m_ads.containsKey(ad.getZoneID())) {
		    				AdColony.requestInterstitial(ad.getZoneID(), adListener);
		            	}
		        	}
		        }, 6000);
			}
		};
		
		Log.d("AdColony", AdColony.configure(activity, appID, zones) ? "Conf OK" : "Conf not OK");
		AdColony.setRewardListener(listener);
		// The zones array needs at least two IDs, and only the first two are requested at startup.
		Log.d("AdColony", AdColony.requestInterstitial(zones[0], adListener) ? "OK" : "Not OK");
		Log.d("AdColony", AdColony.requestInterstitial(zones[1], adListener) ? "OK" : "Not OK");
		
	}
	
	public static boolean adAvailable(String zoneID) {
		boolean available;
		// An expired ad counts as unavailable. It is dropped and a new one requested, so a later
		// call can return true.
		if (m_ads.containsKey(zoneID) && m_ads.get(zoneID).isExpired()) {
			m_ads.remove(zoneID);
			AdColony.requestInterstitial(zoneID, adListener);
			available = false;
		}
		else {
			available = m_ads.containsKey(zoneID);
		}
		return available;
	}
	
	public static void showAd(String zoneID) {
		AdColonyInterstitial ad = m_ads.get(zoneID);
		// Call only after adAvailable returned true for this zone. Removing the ad first makes
		// adAvailable report false until the replacement fills.
		m_ads.remove(zoneID);
		ad.show();
		AdColony.requestInterstitial(zoneID, adListener);
	}
}
