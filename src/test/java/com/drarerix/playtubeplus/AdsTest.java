/*
 * Checks that the stored banner and interstitial flags decide whether ads are built on the search
 * and category screens. With the flags on, each screen's container holds an AdView, and the ad
 * requests are seen through the error lines they log: one per banner plus one for the
 * interstitial. With the flags off, both containers stay empty and the activity's interstitialAd
 * field stays null.
 */
package com.drarerix.playtubeplus;

import android.view.ViewGroup;

import com.drarerix.playtubeplus.utility.MySharePreference;
import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.drarerix.playtubeplus.view.fragment.CategoryFragment;
import com.drarerix.playtubeplus.view.fragment.SearchFragment;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

public class AdsTest extends AppTestBase {

    private static long adErrors() {
        // Counts lines under LogUtils' tag that begin with "Error: ".
        return ShadowLog.getLogsForTag("VideoPlayer").stream().filter(log -> log.msg.startsWith("Error: ")).count();
    }

    @Test
    public void showsBannersAndAnInterstitialWhenTheFlagsAreOn() throws Exception {
        MySharePreference.setShowBanner(getApplication(), true);
        MySharePreference.setShowInterstitial(getApplication(), true);
        MainActivity activity = launch();
        ViewGroup search = view(activity, SearchFragment.class, R.id.adViewContainer);
        ViewGroup category = view(activity, CategoryFragment.class, R.id.adViewContainer);
        assertTrue(search.getChildAt(0) instanceof AdView);
        assertTrue(category.getChildAt(0) instanceof AdView);
        // At least three rather than exactly three, so extra error lines do not fail the test.
        waitFor("the ad service's errors: two banners and the interstitial", () -> adErrors() >= 3);
    }

    @Test
    public void showsNoAdWhenTheFlagsAreOff() throws Exception {
        MainActivity activity = launch();
        // Waits for the list first, so the screens have finished setup; checking earlier could
        // pass before any ad would have been added.
        waitFor("the first list", () -> view(activity, SearchFragment.class, R.id.rv_video) != null);
        assertEquals(0, ((ViewGroup) view(activity, SearchFragment.class, R.id.adViewContainer)).getChildCount());
        assertEquals(0, ((ViewGroup) view(activity, CategoryFragment.class, R.id.adViewContainer)).getChildCount());
        // Read by reflection, by field name, so renaming the field breaks this check.
        assertNull("no interstitial", ReflectionHelpers.getField(activity, "interstitialAd"));
    }
}
