/*
 * Plays videos from the search list and through direct playVideo calls, then checks the draggable
 * panel, the detail pane (InforFragment), the Playing tab and the related list. Video ends come
 * from the stubbed YouTube player, which posts its end report PLAY_TIME_MS after loadVideo.
 * videoEnds advances the main looper's clock by exactly that much, so each call moves playback on
 * by one video. waitForInfo checks that the title view exists before text reads it, because text
 * would fail on a missing view.
 */
package com.drarerix.playtubeplus;

import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.drarerix.playtubeplus.view.fragment.HistoryFragment;
import com.drarerix.playtubeplus.view.fragment.InforFragment;
import com.drarerix.playtubeplus.view.fragment.PlayingFragment;
import com.drarerix.playtubeplus.view.fragment.RelatedFragment;
import com.drarerix.playtubeplus.view.fragment.SearchFragment;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTestBase {

    private static String text(MainActivity activity, int id) {
        return ((TextView) view(activity, InforFragment.class, id)).getText().toString();
    }

    private static void waitForInfo(MainActivity activity, String title) throws InterruptedException {
        waitFor(title, () -> view(activity, InforFragment.class, R.id.tv_title) != null
                && text(activity, R.id.tv_title).equals(title));
    }

    /**
     * The title of the Playing tab's marked row.
     */
    private static String playingTitle(MainActivity activity) {
        for (View row : rows((RecyclerView) view(activity, PlayingFragment.class, R.id.rv_playing))) {
            TextView title = row.findViewById(R.id.tv_title);
            // The current row is told apart only by its title colour, so any other highlight
            // colour makes this return null.
            if (title.getCurrentTextColor() == Color.parseColor("#ff2d55")) {
                return title.getText().toString();
            }
        }
        // Null when no laid-out row carries the highlight, for example before anything plays.
        return null;
    }

    private static void videoEnds() {
        // Exactly one play time: each loadVideo in the stub clears earlier posts and schedules its
        // end that long after, so one call ends exactly one video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YouTubePlayerSupportFragment.PLAY_TIME_MS));
    }

    @Test
    public void playsATappedRowAndFillsTheDetailPane() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = view(activity, SearchFragment.class, R.id.rv_video);
        waitFor("the first list", () -> list.getAdapter().getItemCount() > 0);
        // Catalogue row of the second visible title. Below, column 2 is the title, 4 the
        // description, 7 the like count (shown with thousands commas, hence the replace) and 8 the
        // dislike count (shown as stored).
        String[] video = SearchTest.catalogue().stream().filter(v -> v[2].equals(texts(list, R.id.tv_title).get(1))).findFirst().get();

        rows(list).get(1).performClick();
        DraggablePanel panel = activity.findViewById(R.id.draggable_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.isMaximized());
        RecyclerView history = view(activity, HistoryFragment.class, R.id.rv_video);
        // History starts empty, so the one tapped video is its only entry.
        waitFor("the history", () -> texts(history, R.id.tv_title).equals(Collections.singletonList(video[2])));

        waitForInfo(activity, video[2]);
        assertEquals("410,200 views", text(activity, R.id.tv_total_view));
        assertEquals(video[7], text(activity, R.id.tv_like).replace(",", ""));
        assertEquals(video[8], text(activity, R.id.tv_dislike));
        assertEquals(video[4], text(activity, R.id.tv_description));

        assertEquals(video[2], playingTitle(activity));

        RecyclerView related = view(activity, RelatedFragment.class, R.id.rv_related);
        waitFor("the related videos", () -> related.getAdapter().getItemCount() > 0);
        // The related list leaves out the video being played.
        assertFalse(texts(related, R.id.tv_title).contains(video[2]));
    }

    @Test
    public void advancesWrapsAndRepeats() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = view(activity, SearchFragment.class, R.id.rv_video);
        // Exactly 10 rows, so index 9 is the last and the wrap back to index 0 can be checked.
        waitFor("the first list", () -> list.getAdapter().getItemCount() == 10);
        List<String> titles = texts(list, R.id.tv_title);

        // Starting at row 8, the first end moves on to row 9 and the second wraps past the end of
        // the list to row 0.
        rows(list).get(8).performClick();
        waitForInfo(activity, titles.get(8));
        assertEquals(titles.get(8), playingTitle(activity));
        videoEnds();
        assertEquals(titles.get(9), playingTitle(activity));
        videoEnds();
        assertEquals(titles.get(0), playingTitle(activity));

        View repeat = view(activity, InforFragment.class, R.id.btnRepeat);
        // With repeat selected, an end replays the same video (row 0 again). A second click turns
        // repeat off, and the next end moves on to row 1.
        repeat.performClick();
        assertTrue(repeat.isSelected());
        videoEnds();
        assertEquals(titles.get(0), playingTitle(activity));
        repeat.performClick();
        videoEnds();
        assertEquals(titles.get(1), playingTitle(activity));
    }

    @Test
    public void playsAVideoTappedBeforeThePlayerIsReady() throws Exception {
        // Not yet made visible, and youtubePlayer is still null when playVideo runs. The one end
        // that follows leaves bbb current, so aaa must have been loaded once the player arrived.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity activity = controller.get();
        assertNull(activity.youtubePlayer);
        activity.playVideo(Arrays.asList(DbHelperTest.video("aaa"), DbHelperTest.video("bbb")), 0);
        controller.visible();
        videoEnds();
        assertEquals("Video bbb", playingTitle(activity));
    }

    @Test
    public void leavingWhileTheInformationLoadsIsNoCrash() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        List<VideoTube> videos = Collections.singletonList(DbHelperTest.video("fV1cX4rHu2F"));
        activity.playVideo(videos, 0);
        // This catalogue video has the title below and an empty description (see
        // showsNoInformationForAnEmptyDescription).
        waitForInfo(activity, "How to change a car tyre in ten minutes");
        // Playing it again starts a second information load, and the activity is then destroyed
        // while that load may still be running.
        activity.playVideo(videos, 0);
        controller.pause().stop().destroy();
        // Real time lets the background load finish, and idling then runs whatever it posted back;
        // the test passes if nothing throws.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsNoInformationForAnEmptyDescription() throws Exception {
        MainActivity activity = launch();
        activity.playVideo(Collections.singletonList(DbHelperTest.video("fV1cX4rHu2F")), 0);
        waitForInfo(activity, "How to change a car tyre in ten minutes");
        // An empty description is shown as this placeholder text.
        assertEquals("No information", text(activity, R.id.tv_description));
    }
}
