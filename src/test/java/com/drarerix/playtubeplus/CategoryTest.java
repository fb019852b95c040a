/*
 * Checks the category screen: the first of 14 categories loads on launch, and tapping another
 * moves the selection mark and reloads the videos. The expected titles come from
 * SearchTest.mostViewed, given a category id and a count.
 */
package com.drarerix.playtubeplus;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.drarerix.playtubeplus.view.fragment.CategoryFragment;

import java.util.List;

import org.junit.Test;

import static com.drarerix.playtubeplus.SearchTest.mostViewed;
import static org.junit.Assert.assertEquals;

public class CategoryTest extends AppTestBase {

    @Test
    public void listsTheFirstCategoryThenATappedOne() throws Exception {
        MainActivity activity = launch();
        RecyclerView icons = view(activity, CategoryFragment.class, R.id.rv_category);
        RecyclerView videos = view(activity, CategoryFragment.class, R.id.rv_video);
        waitFor("the first category", () -> videos.getAdapter().getItemCount() > 0);
        // All 14 category icons are in the adapter; the video list holds the first category's ten
        // most viewed titles.
        assertEquals(14, icons.getAdapter().getItemCount());
        assertEquals(mostViewed("2", 10), texts(videos, R.id.tv_title));

        // rows lays the icons out, so the sixth row exists to click; a second rows call then reads
        // the marks as rebound after the tap.
        rows(icons).get(5).performClick();
        List<View> rows = rows(icons);
        assertEquals(View.INVISIBLE, rows.get(0).findViewById(R.id.selected).getVisibility());
        assertEquals(View.VISIBLE, rows.get(5).findViewById(R.id.selected).getVisibility());
        // Computed once, outside the lambda; the wait compares the shown titles until they match,
        // since the old list stays on screen until the new one arrives.
        List<String> games = mostViewed("20", 10);
        waitFor("the games", () -> texts(videos, R.id.tv_title).equals(games));
    }
}
