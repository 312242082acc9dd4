/*
 * Exercises ServiceHub through the public AdColonyPubServices calls. Each test configures with a
 * built activity and sends JSON commands. It then opens the toast screen from the intent the hub
 * asked Android to start. It reaches the page's side through the object registered as "Android" on
 * the toast's WebView, and it reads saved stats from SharedPreferences after draining the loopers.
 * Between them the tests cover each close method, close-button placement from the page and from
 * settings, rewards, and commands that must be ignored.
 */
package com.adcolony.pubservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

// At xhdpi a dp is two pixels.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ServiceHubTest {
    /**
     * Base64 text given as the catalog_close_button asset; the test checks only that the close
     * button ends up with a drawable.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    /**
     * JUnit builds a new instance per test, so each test gets its own created and resumed game
     * activity.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    // The hub and the display are static: each test starts before configure, with a new hub.
    @Before
    public void newHub() {
        // These static fields are found by name through reflection, so renaming them makes this
        // fail at run time.
        ReflectionHelpers.setStaticField(ServiceHub.class, "instance", null);
        ReflectionHelpers.setStaticField(DisplayUtils.class, "density", 0f);
    }

    // Sends a toast and opens the screen that Android was asked to start.
    private ToastModalActivity showToast() {
        AdColonyPubServices.sendCommand("{\"type\":\"toast\",\"html\":\"<p>Hi</p>\"}");
        // The hub starts the screen from the application context, so the intent is recorded on the
        // application's shadow rather than the game activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup takes the screen through create, start and resume, which is when it attaches to
        // the current toast.
        return Robolectric.buildActivity(ToastModalActivity.class, started).setup().get();
    }

    private static WebView webView() {
        // Follows the current toast to its screen, and throws if no toast is showing or its screen
        // has not attached.
        return ServiceHub.getInstance().getToastManager().getToast().getBridge().getWebview();
    }

    private static AdColonyPubServicesWebAppInterface page() {
        // Calling methods on this object does what page script's Android calls would do.
        return (AdColonyPubServicesWebAppInterface) shadowOf(webView()).getJavascriptInterface("Android");
    }

    // The root layout holds the content, the WebView, then the close button.
    private static ImageView closeButton(Activity toastScreen) {
        ViewGroup content = toastScreen.findViewById(android.R.id.content);
        // The child index fixes the layout order, so a view added before the button would break
        // this lookup.
        return (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(2);
    }

    private static SharedPreferences savedStats() {
        ServiceHub hub = ServiceHub.getInstance();
        // The main looper is idled first because work run there may queue the save on the stats
        // thread, which is idled next.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(hub.scheduleStats.getLooper()).idle();
        return hub.getApplicationContext().getSharedPreferences(hub.getTag(), Context.MODE_PRIVATE);
    }

    @Test
    public void toastShowsItsHtmlAndEachCloseFinishesItAndSavesStats() {
        AdColonyPubServices.configure(game);
        // One hub serves all three methods, and each method has its own key, so every pass expects
        // exactly 1.
        for (YvolverToast.CloseMethod method : YvolverToast.CloseMethod.values()) {
            ToastModalActivity toastScreen = showToast();
            assertEquals("<p>Hi</p>", shadowOf(webView()).getLastLoadDataWithBaseURL().data);
            assertEquals(toastScreen, ServiceHub.getInstance().getToastManager().getToast().getBridge().getOwner());

            if (method == YvolverToast.CloseMethod.USER_CLOSE_BUTTON) closeButton(toastScreen).performClick();
            else if (method == YvolverToast.CloseMethod.FROM_JS) page().close();
            else toastScreen.onBackPressed();

            assertEquals(1, savedStats().getInt(method + ".closes", 0));
            assertTrue(toastScreen.isFinishing());
            // Because the toast is cleared, the next pass shows a fresh one.
            assertNull(ServiceHub.getInstance().getToastManager().getToast());
        }
    }

    @Test
    public void pageMovesAndHidesTheCloseButton() throws Exception {
        AdColonyPubServices.configure(game);
        ImageView closeButton = closeButton(showToast());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        // The default is 10 dp from the top right, and 10 times 2 at xhdpi gives 20 px.
        assertEquals(20, params.rightMargin);
        assertEquals(View.VISIBLE, closeButton.getVisibility());

        // The page uses x and y: 5 and 7 dp become 10 and 14 px, and enabled false hides the
        // button without removing it.
        page().closeButtonParameters("{\"x\":5,\"y\":7,\"enabled\":false}");
        // The changes show only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, params.rightMargin);
        assertEquals(14, params.topMargin);
        assertEquals(View.INVISIBLE, closeButton.getVisibility());
        page().closeButtonParameters("{\"enabled\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, closeButton.getVisibility());
    }

    @Test
    public void settingsPlaceAndImageTheCloseButtonAndSetTheIapFlag() {
        AdColonyPubServices.configure(game);
        // The flag is false until a settings command sets it.
        assertFalse(AdColonyPubServices.canShowInAppPurchasePage());
        // Settings use xPos and yPos rather than the page's x and y, and they arrive before any
        // toast exists.
        AdColonyPubServices.sendCommand("{\"type\":\"settings\",\"canShowInAppPurchasePage\":true,"
                + "\"closeButton\":{\"xPos\":3,\"yPos\":4,\"enabled\":false},"
                + "\"assets\":{\"catalog_close_button\":\"" + PNG + "\"}}");

        assertTrue(AdColonyPubServices.canShowInAppPurchasePage());
        ImageView closeButton = closeButton(showToast());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        // xPos 3 and yPos 4 dp become 6 and 8 px.
        assertEquals(6, params.rightMargin);
        assertEquals(8, params.topMargin);
        assertEquals(View.INVISIBLE, closeButton.getVisibility());
        assertNotNull(closeButton.getDrawable());
    }

    @Test
    public void rewardCountsAndCompletesThePackageOnThePage() {
        AdColonyPubServices.configure(game);
        // A toast must be showing, or the reward would be counted with no page to tell.
        showToast();
        AdColonyPubServices.sendCommand("{\"type\":\"reward\",\"amount\":5}");

        assertEquals(1, AdColonyPubServices.getServerRewardCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The package-complete notice reaches the page as this script URL once the main looper has
        // run.
        assertEquals("javascript:finishDigitalRedemptionTransaction()", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void commandsBeforeConfigureWhileDisabledOrMalformedDoNothing() {
        String reward = "{\"type\":\"reward\"}";
        AdColonyPubServices.sendCommand(reward);
        assertEquals(0, AdColonyPubServices.getServerRewardCount());

        AdColonyPubServices.configure(game);
        AdColonyPubServices.sendCommand("{\"type\":");
        AdColonyPubServices.sendCommand("{\"type\":\"unknown\"}");
        assertEquals(0, AdColonyPubServices.getServerRewardCount());
        // Malformed text and the unknown type each log once, so the total of 2 also shows that the
        // early command logged nothing under this tag.
        assertEquals(2, ShadowLog.getLogsForTag("AdColonyPubServices").size());

        // Disabled: no command is taken, and no stats are saved.
        ToastModalActivity toastScreen = showToast();
        AdColonyPubServices.sendCommand("{\"type\":\"settings\",\"disabled\":true}");
        AdColonyPubServices.sendCommand(reward);
        assertEquals(0, AdColonyPubServices.getServerRewardCount());
        toastScreen.onBackPressed();
        // The back press still finishes the screen, but nothing is written to preferences.
        assertTrue(savedStats().getAll().isEmpty());
        assertTrue(toastScreen.isFinishing());
    }
}
