package com.drarerix.playtubeplus;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.drarerix.playtubeplus.utility.MySharePreference;
import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.drarerix.playtubeplus.view.fragment.SearchFragment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /**
     * The stand-in server's catalogue: id, category, title, channel, description, seconds, views.
     */
    static List<String[]> catalogue() throws Exception {
        List<String[]> videos = new ArrayList<>();
        // A relative path, resolved against the working directory, so the tests must run from the
        // project directory; lines starting with # are skipped.
        for (String line : Files.readAllLines(Paths.get("stubs/server/catalogue.tsv"))) {
            if (!line.startsWith("#")) {
                // A limit of -1 keeps trailing empty fields, so a row whose last columns are empty
                // still has every column and indexing by position stays valid.
                videos.add(line.split("\t", -1));
            }
        }
        return videos;
    }

    static List<String> mostViewed(String category, int count) throws Exception {
        return catalogue().stream().filter(v -> v[1].equals(category))
                .sorted(Comparator.comparingLong((String[] v) -> -Long.parseLong(v[6])))
                .limit(count).map(v -> v[2]).collect(Collectors.toList());
    }

    private static void assertAllContain(String word, List<String> titles) {
        // An empty list would pass the loop without checking anything, so it is rejected first,
        // with the list as the failure message.
        assertTrue(titles.toString(), !titles.isEmpty());
        for (String title : titles) {
            // Only the title is lower-cased, so word must be given in lower case.
            assertTrue(title, title.toLowerCase().contains(word));
        }
    }

    @Test
    public void opensOnCategory17WithoutASavedKeyword() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = view(activity, SearchFragment.class, R.id.rv_video);
        waitFor("the first list", () -> list.getAdapter().getItemCount() > 0);
        // With no saved keyword, the first list is category 17's ten most viewed videos in view
        // order.
        assertEquals(mostViewed("17", 10), texts(list, R.id.tv_title));
        // Durations under an hour print as m:ss; the piano check below shows the hour form
        // 1:00:00.
        assertEquals("2:40", texts(list, R.id.tv_duration).get(0));
        assertEquals("500,100 views", texts(list, R.id.tv_view).get(0));
    }

    @Test
    public void opensOnTheSavedKeywordAndLoadsMoreNearTheEnd() throws Exception {
        // Saved before launch, so the first list comes from this keyword instead of the category.
        MySharePreference.setKeyword(getApplication(), "car");
        MainActivity activity = launch();
        RecyclerView list = view(activity, SearchFragment.class, R.id.rv_video);
        waitFor("the search", () -> list.getAdapter().getItemCount() == 10);
        assertAllContain("car", texts(list, R.id.tv_title));
        List<String> changes = new ArrayList<>();
        // Records each adapter notification in order, so the footer's arrival and removal can be
        // checked.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                changes.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                changes.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                changes.add("removed " + start + "+" + count);
            }
        });

        // Measuring and laying out by hand at 480x400 makes the RecyclerView bind rows. Scrolling
        // to 8 and laying out again brings a row near the end on screen, which starts the next
        // page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        list.scrollToPosition(8);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        // The loading footer is added at once as an 11th item, before the page arrives.
        assertEquals("the footer row", 11, list.getAdapter().getItemCount());
        waitFor("the next page", () -> list.getAdapter().getItemCount() > 11);
        List<String> titles = texts(list, R.id.tv_title);
        assertAllContain("car", titles);
        // The second page repeats no title from the first.
        assertEquals(titles.size(), titles.stream().distinct().count());
        // The footer is inserted at 10, then removed, then the new page is inserted from 10; for
        // example, 10 new titles give inserted 10+10.
        assertEquals(Arrays.asList("inserted 10+1", "removed 10+1", "inserted 10+" + (titles.size() - 10)), changes);
    }

    @Test
    public void searchesFromTheButtonAndTheKeyboard() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = view(activity, SearchFragment.class, R.id.rv_video);
        EditText box = view(activity, SearchFragment.class, R.id.et_search);
        View button = view(activity, SearchFragment.class, R.id.btn_search);
        waitFor("the first list", () -> list.getAdapter().getItemCount() > 0);

        // Blank text is neither searched nor saved, so the keyword stays empty.
        box.setText("   ");
        button.performClick();
        assertEquals("", MySharePreference.getKeyword(getApplication()));

        box.setText("tennis");
        button.performClick();
        // The tennis search returns exactly two rows.
        waitFor("the tennis videos", () -> list.getAdapter().getItemCount() == 2);
        assertAllContain("tennis", texts(list, R.id.tv_title));
        // The suggestions asked for while typing came too late: the list stays hidden.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(activity, SearchFragment.class, R.id.rv_suggestion).getVisibility());
        assertEquals("tennis", MySharePreference.getKeyword(getApplication()));

        // The piano search must show exactly one video, the most viewed one in category 10,
        // compared by title.
        List<String> piano = mostViewed("10", 1);
        box.setText("piano");
        // The keyboard's search action searches the same way the button does and saves the
        // keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the piano video", () -> texts(list, R.id.tv_title).equals(piano));
        assertEquals("piano", MySharePreference.getKeyword(getApplication()));
        assertEquals("1:00:00", texts(list, R.id.tv_duration).get(0));
    }

    @Test
    public void suggestsWhileTyping() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = view(activity, SearchFragment.class, R.id.rv_video);
        RecyclerView suggestions = view(activity, SearchFragment.class, R.id.rv_suggestion);
        EditText box = view(activity, SearchFragment.class, R.id.et_search);

        box.setText("car");
        waitFor("the suggestions", () -> suggestions.getVisibility() == View.VISIBLE);
        assertAllContain("car", texts(suggestions, R.id.tv_suggestion));
        String first = texts(suggestions, R.id.tv_suggestion).get(0);
        // Tapping a suggestion's text hides the list, saves that text as the keyword and searches
        // for it. The results then hold a title equal to it, ignoring case.
        rows(suggestions).get(0).findViewById(R.id.ll_query).performClick();
        assertEquals(View.GONE, suggestions.getVisibility());
        assertEquals(first, MySharePreference.getKeyword(getApplication()));
        waitFor("its videos", () -> texts(list, R.id.tv_title).stream().anyMatch(first::equalsIgnoreCase));

        box.setText("mou");
        waitFor("the suggestion", () -> suggestions.getVisibility() == View.VISIBLE);
        String suggestion = texts(suggestions, R.id.tv_suggestion).get(0);
        // The edit icon copies the suggestion into the box instead of searching, which asks for
        // suggestions again; the only suggestion is then the text itself.
        rows(suggestions).get(0).findViewById(R.id.iv_edit_suggestion).performClick();
        assertEquals(suggestion, box.getText().toString());
        waitFor("suggestions for it", () -> texts(suggestions, R.id.tv_suggestion).equals(java.util.Collections.singletonList(suggestion)));

        // Clearing the box hides the suggestions at once, with no wait.
        box.setText("");
        assertEquals(View.GONE, suggestions.getVisibility());
    }
}
