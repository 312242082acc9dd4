/*
 * Runs the app's launch once. It builds MainActivity with a MAIN intent, or with a VIEW intent for
 * the uri property, opens the activity that started as the game, and prints GetURI. Given zones,
 * it configures AdColony3 and shows an ad in each zone that has one. Given commands, it configures
 * AdColonyPubServices, sends each element of the JSON array, and opens what that started.
 */
package com.mivirio.landsliders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.adcolony.pubservices.AdColonyPubServices;
import com.mivirio.adcolony3.AdColony3;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, with Robolectric as Android: does the host's part, then calls what the game's
 * scripts call. mvn -q test -Dtest=Launch [-Duri=...] [-Dzones=a,b] [-Dcommands='[...]']
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    // Opens the activity that Android was last asked to start, if any.
    private static Activity openStarted() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        System.out.println("Started " + intent + " uriData=" + intent.getStringExtra("uriData"));
        // The class is loaded by name from the intent's component, so any started activity type
        // can be built from that intent.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        // Android log calls, including those on the Unity tag, go to standard output.
        ShadowLog.stream = System.out;
        String uri = System.getProperty("uri");
        Robolectric.buildActivity(MainActivity.class,
                uri == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
        Activity game = openStarted();
        System.out.println("GetURI() = \"" + MainActivity.GetURI() + "\"");

        String zones = System.getProperty("zones");
        if (zones != null) {
            // Zone ids are split on commas without trimming, so a space after a comma becomes part
            // of the id.
            String[] zoneIds = zones.split(",");
            AdColony3.configure(game, "1.0", "app", zoneIds);
            // Idling delivers the fills, which adAvailable needs before it can report true.
            shadowOf(Looper.getMainLooper()).idle();
            for (String zone : zoneIds) {
                boolean available = AdColony3.adAvailable(zone);
                System.out.println("adAvailable(" + zone + ") = " + available);
                if (available) AdColony3.showAd(zone);
            }
        }

        String commands = System.getProperty("commands");
        if (commands != null) {
            AdColonyPubServices.configure(game);
            JSONArray list = new JSONArray(commands);
            // An object element becomes its JSON text, which sendCommand then parses.
            for (int i = 0; i < list.length(); i++) AdColonyPubServices.sendCommand(list.get(i).toString());
            // A toast command starts the toast screen, and this opens one started activity.
            openStarted();
        }
    }
}
