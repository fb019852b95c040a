/*
 * Gives PagerAdapter's pages fixed tab titles.
 */
package com.drarerix.playtubeplus.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The detail pane's pages: info, playing and related, titled for their tabs.
 */
public class TabAdapter extends PagerAdapter {
    private String[] titles = {"Info", "Playing", "Related"};

    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by position, so the fragment list must hold three pages in this
        // order; a position past 2 throws.
        return titles[position];
    }
}
