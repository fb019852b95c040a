/*
 * Builds a text picture of the first screen: the tab labels, then one line per search-list row
 * giving title, author, duration and views, printed to standard output. Time 0 is stored in
 * MySharePreference before launch, so the launch always starts from that value.
 */
package com.drarerix.playtubeplus;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.drarerix.playtubeplus.utility.MySharePreference;

import org.junit.Test;

import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * The README's start command: the app as a person opens it, with the YouTube app on the device,
 * printing what the first screen shows. Not one of the tests (surefire runs only *Test classes).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MySharePreference.setTime(getApplication(), 0);
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text)).getText()).append(']');
        }
        // rv_video is also the History tab's list id (see HistoryTest), so this activity-wide
        // lookup gets whichever of the two comes first in the view tree.
        final RecyclerView list = activity.findViewById(R.id.rv_video);
        waitFor("the first list", () -> list.getAdapter().getItemCount() > 0);
        screen.append("\nSearch tab:");
        for (View row : rows(list)) {
            screen.append("\n  ").append(((TextView) row.findViewById(R.id.tv_title)).getText())
                    .append(" | ").append(((TextView) row.findViewById(R.id.tv_author)).getText())
                    .append(" | ").append(((TextView) row.findViewById(R.id.tv_duration)).getText())
                    .append(" | ").append(((TextView) row.findViewById(R.id.tv_view)).getText());
        }
        // Printed but not asserted: the run fails only if the list stays empty or a row lacks one
        // of these views.
        System.out.println(screen);
    }
}
