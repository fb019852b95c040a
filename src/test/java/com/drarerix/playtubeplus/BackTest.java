/*
 * Drives the back button through its stages in MainActivity: leaving fullscreen, then minimising
 * the player panel, then a four-item exit dialog. Its items open the liked app's store page, share
 * that app's store link, search the publisher's apps, or finish the activity. A second test
 * removes the YouTube package, so launch shows the Get Youtube App dialog, and checks that both of
 * its buttons finish the activity.
 */
package com.drarerix.playtubeplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.drarerix.playtubeplus.utility.MySharePreference;
import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.github.pedrovgs.DraggablePanel;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.drarerix.playtubeplus.DbHelperTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class BackTest extends AppTestBase {

    private static Intent choose(MainActivity activity, int item) {
        // Valid only once the panel is minimised; each call opens a fresh dialog, so choose can be
        // repeated.
        activity.onBackPressed();
        AlertDialog dialog = latestDialog();
        ListView choices = dialog.getListView();
        assertEquals("Please Select", title(dialog));
        assertEquals(4, choices.getAdapter().getCount());
        // Passes a null view and uses item as both position and id; the next started activity is
        // read at once, with no idle.
        choices.performItemClick(null, item, item);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void leavesFullscreenThenMinimisesThenOffersTheExitChoices() {
        // These preferences feed the exit dialog's intents, which are checked at the end.
        MySharePreference.setPackageNameLikeApp(getApplication(), "com.example.liked");
        MySharePreference.setPublisherMoreApp(getApplication(), "Example");
        MainActivity activity = launch();
        DraggablePanel panel = activity.findViewById(R.id.draggable_panel);
        activity.playVideo(Collections.singletonList(video("aaa")), 0);
        // Frames let the panel open fully before fullscreen is set.
        frames(activity, 5);
        activity.youtubePlayer.setFullscreen(true);

        // The first back only leaves fullscreen, and the panel stays maximised.
        activity.onBackPressed();
        frames(activity, 5);
        assertTrue(panel.isMaximized());
        activity.onBackPressed();
        frames(activity, 5);
        assertTrue(panel.isMinimized());

        assertEquals("market://details?id=com.example.liked", choose(activity, 0).getData().toString());
        // Choice 1 starts a chooser, and the share intent sits inside it as EXTRA_INTENT.
        Intent share = choose(activity, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.liked", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://search?q=pub:Example", choose(activity, 2).getData().toString());
        // Only finishing is checked for the last choice.
        choose(activity, 3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheYoutubeAppEitherButtonEnds() {
        shadowOf(getApplication().getPackageManager()).removePackage("com.google.android.youtube");
        // A fresh launch for each button, since either button ends the activity.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            MainActivity activity = launch();
            // Drains the main looper so the dialog is shown before it is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            AlertDialog dialog = latestDialog();
            assertEquals("Get Youtube App", title(dialog));
            click(dialog.getButton(button));
            assertTrue(activity.isFinishing());
        }
    }
}
