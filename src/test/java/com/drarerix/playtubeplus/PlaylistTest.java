/*
 * Exercises playlists through dialogs: creating, renaming and deleting them on the Playlist tab,
 * and adding history videos to one, opening its detail list and removing a video there. answer and
 * option both act on whatever dialog or row is current, so each answer must directly follow the
 * step that opened a naming dialog. The rows show the newest playlist first, and a rename keeps a
 * playlist in its place.
 */
package com.drarerix.playtubeplus;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.drarerix.playtubeplus.view.customview.NoDefaultSpinner;
import com.drarerix.playtubeplus.view.fragment.HistoryFragment;
import com.drarerix.playtubeplus.view.fragment.PlaylistDetailFragment;
import com.drarerix.playtubeplus.view.fragment.PlaylistFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.drarerix.playtubeplus.DbHelperTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlaylistTest extends AppTestBase {

    /**
     * Acts on the dialog shown last, filling its text field and pressing the positive button.
     */
    private static void answer(String name) {
        AlertDialog dialog = latestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Choice numbers depend on the list: in the playlist list 0 renames and 1 deletes, in history
     * 2 adds to a playlist, and in the detail list 2 removes the video.
     */
    private static void option(RecyclerView list, int row, int choice) {
        ((NoDefaultSpinner) rows(list).get(row).findViewById(R.id.spinner_option)).setSelection(choice);
    }

    @Test
    public void createsRenamesAndDeletesPlaylists() throws Exception {
        MainActivity activity = launch();
        View addRow = view(activity, PlaylistFragment.class, R.id.add_new_playlist);
        final RecyclerView list = view(activity, PlaylistFragment.class, R.id.rv_playlist);
        waitFor("the add row", () -> addRow.getVisibility() == View.VISIBLE);

        click(addRow);
        answer("Road");
        waitFor("the new playlist", () -> list.getAdapter().getItemCount() == 1);
        // The add row is shown only while there are no playlists.
        assertEquals(View.GONE, addRow.getVisibility());
        assertEquals(Collections.singletonList("0 videos"), texts(list, R.id.tv_count));

        click(addRow);
        answer("road");
        // Names are compared without regard to case, so road clashes with Road and nothing is
        // created.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
        click(addRow);
        answer("Gym");
        waitFor("two playlists", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Gym", "Road"), texts(list, R.id.tv_playlist_name));

        // Renaming row 0 (Gym, the newest) to a name that exists is refused the same way.
        option(list, 0, 0);
        answer("Road");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
        option(list, 0, 0);
        answer("Run");
        waitFor("the new name", () -> texts(list, R.id.tv_playlist_name).contains("Run"));

        // Deleting row 0, now Run, leaves only Road, which shows the rename kept Run in the first
        // row.
        option(list, 0, 1);
        waitFor("the playlist deleted", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("Road"), texts(list, R.id.tv_playlist_name));
    }

    @Test
    public void addsVideosOnceAndOpensTheirList() throws Exception {
        MainActivity activity = launch();
        final RecyclerView list = view(activity, PlaylistFragment.class, R.id.rv_playlist);
        final RecyclerView history = view(activity, HistoryFragment.class, R.id.rv_video);
        List<VideoTube> videos = Arrays.asList(video("aaa"), video("bbb"));
        activity.playVideo(videos, 0);
        activity.playVideo(videos, 1);
        waitFor("the history", () -> history.getAdapter().getItemCount() == 2);

        option(history, 0, 2);
        // With no playlists yet, choice 2 first shows a dialog whose positive button leads to
        // naming a new playlist. Creating Mix this way adds no video, as the counts of 1 and then
        // 2 in the loop show.
        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        answer("Mix");
        waitFor("the playlist", () -> list.getAdapter().getItemCount() == 1);
        String[] counts = {"1 video", "2 videos"};
        for (int row = 0; row < 2; row++) {
            option(history, row, 2);
            // The chooser lists playlists in a RecyclerView, and row 0 is Mix, the only playlist.
            rows((RecyclerView) find(latestDialog().getWindow().getDecorView(), RecyclerView.class)).get(0).performClick();
            final String count = counts[row];
            waitFor(count, () -> texts(list, R.id.tv_count).contains(count));
        }
        // Row 1's video was added in the loop, so adding it again only shows this toast and the
        // count stays at 2.
        option(history, 1, 2);
        rows((RecyclerView) find(latestDialog().getWindow().getDecorView(), RecyclerView.class)).get(0).performClick();
        assertEquals("This video is already in Mix", ShadowToast.getTextOfLatestToast());

        rows(list).get(0).performClick();
        waitFor("the detail", () -> fragment(activity.getSupportFragmentManager(), PlaylistDetailFragment.class) != null
                && ((RecyclerView) view(activity, PlaylistDetailFragment.class, R.id.rv_playlist_detail)).getAdapter().getItemCount() == 2);
        final RecyclerView detail = view(activity, PlaylistDetailFragment.class, R.id.rv_playlist_detail);
        // Removing the video in the detail list also lowers the Playlist tab's count to 1.
        option(detail, 0, 2);
        waitFor("the video removed", () -> detail.getAdapter().getItemCount() == 1);
        waitFor("one video", () -> texts(list, R.id.tv_count).contains("1 video"));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        activity.onBackPressed();
        frames(activity, 5);
        activity.onBackPressed();
        waitFor("the detail closed", () -> fragment(activity.getSupportFragmentManager(), PlaylistDetailFragment.class) == null);
        assertFalse(latestDialog().isShowing());
    }
}
