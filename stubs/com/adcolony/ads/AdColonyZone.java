// Stand-in for the ad SDK's zone (not rebuilt here).
package com.adcolony.ads;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
