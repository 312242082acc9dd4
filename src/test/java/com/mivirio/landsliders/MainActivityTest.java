/*
 * Checks how MainActivity hands off to the Unity player. A launch starts UnityPlayerNativeActivity
 * with the launch URI as its uriData extra, then finishes. GetURI gives that URI once. Each new
 * intent logs under the Unity tag whether its URI holds an access token.
 */
package com.mivirio.landsliders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A login URI with the token in its fragment.
     */
    private static final String URI = "landsliders://login#access_token=x";

    /**
     * Reads the newest Unity-tag message, and throws when nothing has been logged under that tag.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void launchHandsTheUriToTheGameOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(URI))).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerNativeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(URI, started.getStringExtra("uriData"));
        // The flags are exactly REORDER_TO_FRONT and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
        // The boot message shows the URI without its fragment, so the token is not logged.
        assertEquals("Booting game with landsliders://login", lastLog());
        assertTrue(activity.isFinishing());
        assertEquals(URI, MainActivity.GetURI());
        // The first read hands the URI over, and the second gets an empty string.
        assertEquals("", MainActivity.GetURI());
    }

    @Test
    public void launchWithoutUriHandsOverNull() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // Without data the extra is still put, holding null.
        assertTrue(started.hasExtra("uriData"));
        assertNull(started.getStringExtra("uriData"));
        assertTrue(activity.isFinishing());
        // GetURI gives an empty string rather than null when no URI was handed over.
        assertEquals("", MainActivity.GetURI());
    }

    @Test
    public void newIntentLogsWhetherItCarriesAToken() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(URI)));
        assertEquals("Found access token", lastLog());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("landsliders://login")));
        assertEquals("Access token not found. URI: landsliders://login", lastLog());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/#access_token=x")));
        // A URI of another scheme with the same fragment is not reported as holding a token.
        assertEquals("Got here at least...", lastLog());
    }
}
