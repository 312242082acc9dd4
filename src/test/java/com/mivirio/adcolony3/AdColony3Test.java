/*
 * Checks the AdColony3 plug-in against the com.adcolony.ads classes. Configure requests an ad for
 * each zone, and the fills arrive on the main looper. Showing an ad reports a reward to the game
 * through the Unity log tag, and the zone is then requested again. Expired and expiring ads are
 * dropped and refilled.
 */
package com.mivirio.adcolony3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

// Each test uses zones of its own: the plug-in's state is static.
@RunWith(RobolectricTestRunner.class)
public class AdColony3Test {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void configure(String... zones) {
        AdColony3.configure(activity, "1.0", "app", zones);
        // Fill callbacks are posted to the main looper, so idling delivers them before
        // availability is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shownAdRewardsTheGameAndTheZoneFillsAgain() {
        configure("a1", "a2");
        assertTrue(AdColony3.adAvailable("a1"));
        assertTrue(AdColony3.adAvailable("a2"));

        AdColony3.showAd("a1");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // The last Unity log line is the reward report naming zone a1.
        assertEquals("AdColony.OnAdColonyV4VCResult(true|5|a1)", logs.get(logs.size() - 1).msg);
        // Showing uses up the ad until the new request's fill is delivered.
        assertFalse(AdColony3.adAvailable("a1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdColony3.adAvailable("a1"));
    }

    @Test
    public void expiredAdIsUnavailableDroppedAndReRequested() {
        configure("b1", "b2");
        // A day is past the 30-minute lifetime, so isExpired turns true without any task running.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));

        assertFalse(AdColony3.adAvailable("b1"));
        assertFalse(AdColony3.m_ads.containsKey("b1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdColony3.adAvailable("b1"));
    }

    @Test
    public void expiringAdIsDroppedAndReRequestedSixSecondsLater() throws InterruptedException {
        configure("c1", "c2");
        // Moves the paused clock to the next queued task, the expiring notice set 5 s before the
        // lifetime ends.
        shadowOf(Looper.getMainLooper()).runToNextTask();

        // The refresh runs on a real-time timer: wait up to 10 s for it.
        for (int i = 0; i < 100 && AdColony3.m_ads.containsKey("c1"); i++) Thread.sleep(100);
        assertFalse(AdColony3.adAvailable("c1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdColony3.adAvailable("c1"));
    }
}
