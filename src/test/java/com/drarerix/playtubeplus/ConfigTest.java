/*
 * Tests the remote config fetch at launch. Each test starts from cleared preferences, which undoes
 * the fresh fetch time AppTestBase stores, so the first launch fetches. The tests cover a good
 * answer being stored and offering an update, an error answer storing nothing, and the 12-hour gap
 * between fetches.
 */
package com.drarerix.playtubeplus;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.drarerix.playtubeplus.utility.MySharePreference;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class ConfigTest extends AppTestBase {
    private Context app = getApplication();

    @Before
    public void neverFetched() {
        MySharePreference.clear(app);
    }

    @Test
    public void storesTheConfigAndOffersANewerVersion() throws Exception {
        launch();
        // The dialog appears because the config's version 2 is above the app's own version code.
        waitFor("the update dialog", () -> latestDialog() != null);
        assertEquals("Update App", title(latestDialog()));
        assertTrue(MySharePreference.isShowInterstitial(app));
        assertTrue(MySharePreference.isShowBanner(app));
        assertEquals("Stand-in Publisher", MySharePreference.getPublisherMoreApp(app));
        assertEquals(2, MySharePreference.getVersionApp(app));
        assertEquals("com.example.videoplayer.pro", MySharePreference.getPakageNameLikeApp(app));
        // Either key is accepted: the config holds two, and which one gets stored is not fixed.
        assertTrue(Arrays.asList("stand-in-key-1", "stand-in-key-2").contains(MySharePreference.getApiKey(app)));

        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.example.videoplayer.pro",
                shadowOf(getApplication()).getNextStartedActivity().getData().toString());
    }

    @Test
    public void anErrorAnswerStoresNothing() throws Exception {
        // Points config.host at a path that answers with an error; it is cleared in finally so
        // later tests are unaffected.
        System.setProperty("config.host", "http://localhost/missing/");
        try {
            launch();
            // A fixed sleep instead of waitFor, because success here is the absence of any change;
            // one idle then delivers any late result.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("config.host");
        }
        assertEquals("", MySharePreference.getPublisherMoreApp(app));
        assertNull(latestDialog());
    }

    @Test
    public void fetchesAtMostOnceIn12Hours() throws Exception {
        // Matches the config's version 2, so no update dialog is offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        launch();
        waitFor("the config", () -> !MySharePreference.getPublisherMoreApp(app).isEmpty());
        assertNull("the same version offers no update", latestDialog());

        long halfDay = 1000L * 60 * 60 * 12;
        // One minute short of 12 hours ago, so the next launch must not fetch and the stored time
        // must stay unchanged.
        long notYet = System.currentTimeMillis() - halfDay + 60000;
        MySharePreference.setTime(app, notYet);
        MySharePreference.setPublisherMoreApp(app, "");
        launch();
        assertEquals(notYet, MySharePreference.getTime(app));

        // Exactly 12 hours ago counts as due, so this launch fetches and refills the cleared
        // publisher.
        MySharePreference.setTime(app, System.currentTimeMillis() - halfDay);
        launch();
        waitFor("the config again", () -> !MySharePreference.getPublisherMoreApp(app).isEmpty());
    }
}
