/*
 * Drives the History tab through MainActivity: three playVideo calls fill it, a row's option
 * spinner removes one entry, and the clear button empties it. The label, clear button and list are
 * looked up once before anything plays and read again after each change. So the test needs them to
 * stay the same view objects while the list updates.
 */
package com.drarerix.playtubeplus;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.drarerix.playtubeplus.view.customview.NoDefaultSpinner;
import com.drarerix.playtubeplus.view.fragment.HistoryFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static com.drarerix.playtubeplus.DbHelperTest.video;
import static org.junit.Assert.assertEquals;

public class HistoryTest extends AppTestBase {

    @Test
    public void listsPlayedVideosNewestFirstAndDeletesThem() throws Exception {
        MainActivity activity = launch();
        final View noHistory = view(activity, HistoryFragment.class, R.id.tv_no_history);
        View clear = view(activity, HistoryFragment.class, R.id.btnClearHistory);
        final RecyclerView list = view(activity, HistoryFragment.class, R.id.rv_video);
        waitFor("the empty history", () -> noHistory.getVisibility() == View.VISIBLE);

        List<VideoTube> videos = Arrays.asList(video("aaa"), video("bbb"), video("ccc"));
        activity.playVideo(videos, 0);
        activity.playVideo(videos, 2);
        activity.playVideo(videos, 1);
        waitFor("three rows", () -> list.getAdapter().getItemCount() == 3);
        // Plays went aaa, ccc, bbb (indices 0, 2, 1), so newest first gives bbb, ccc, aaa.
        assertEquals(Arrays.asList("Video bbb", "Video ccc", "Video aaa"), texts(list, R.id.tv_title));
        assertEquals(View.GONE, noHistory.getVisibility());

        ((NoDefaultSpinner) rows(list).get(1).findViewById(R.id.spinner_option)).setSelection(3);
        waitFor("the row deleted", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Video bbb", "Video aaa"), texts(list, R.id.tv_title));

        // Once the history is empty, the clear button is hidden and the no-history label shows
        // again.
        clear.performClick();
        waitFor("the history cleared", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, noHistory.getVisibility());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
