package com.drarerix.playtubeplus;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.drarerix.playtubeplus.view.activity.MainActivity;
import com.drarerix.playtubeplus.view.customview.NoDefaultSpinner;
import com.drarerix.playtubeplus.view.fragment.SearchFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OptionsTest extends AppTestBase {

    @Test
    public void sharesOpensRingtonesAndOffersThePlaylists() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = view(activity, SearchFragment.class, R.id.rv_video);
        waitFor("the first list", () -> list.getAdapter().getItemCount() > 0);
        String id = SearchTest.catalogue().stream().filter(v -> v[2].equals(texts(list, R.id.tv_title).get(0))).findFirst().get()[0];
        NoDefaultSpinner options = rows(list).get(0).findViewById(R.id.spinner_option);

        options.setSelection(0);
        // Share starts a chooser, so the shared text is in the intent wrapped inside EXTRA_INTENT,
        // not in the started intent itself.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=" + id, share.getStringExtra(Intent.EXTRA_TEXT));
        options.setSelection(1);
        // Choice 1 opens a store search by publisher; its URI does not depend on the chosen video.
        assertEquals("market://search?q=pub:Toneshub", shadowOf(activity).getNextStartedActivity().getData().toString());
        options.setSelection(2);
        assertEquals("Add to playlist", title(latestDialog()));
    }
}
