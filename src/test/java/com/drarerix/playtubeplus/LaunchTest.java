/*
 * Checks the main screen right after launch, and checks that two screens opened outside the tabs
 * build their views. The first test reads each tab's custom view, which fixes the tab order as
 * Search, Category, History, Playlist. The second adds fragments through FragmentTransactionHelper
 * and then idles the main looper before inspecting them.
 */
package com.drarerix.playtubeplus;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerix.playtubeplus.utility.FragmentTransactionHelper;
import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.drarerix.playtubeplus.view.fragment.CommentFragment;
import com.drarerix.playtubeplus.view.fragment.FavoriteFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void opensWithFourTabsAndThePanelHidden() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] words = {"Search", "Category", "History", "Playlist"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(words[i], ((TextView) tab.findViewById(R.id.text)).getText().toString());
            // Each tab needs an icon drawable as well as its label.
            assertNotNull(((ImageView) tab.findViewById(R.id.icon_tab)).getDrawable());
        }
        // The player panel stays hidden until a video is played (PlayTest shows it appearing on a
        // tap).
        assertEquals(View.GONE, activity.findViewById(R.id.draggable_panel).getVisibility());
    }

    @Test
    public void favoriteAndCommentScreensOpenWhenAdded() {
        MainActivity activity = launch();
        FavoriteFragment favorite = FavoriteFragment.newInstance();
        CommentFragment comment = CommentFragment.newInstance();
        FragmentTransactionHelper.addFragmentToView(activity, favorite, android.R.id.content, false);
        FragmentTransactionHelper.addFragmentToView(activity, comment, android.R.id.content, true);
        // The added fragments get their views only once the pending transactions run, which idling
        // the main looper brings about.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(favorite.getView());
        assertNotNull(comment.getView().findViewById(R.id.rv_comment));
    }
}
