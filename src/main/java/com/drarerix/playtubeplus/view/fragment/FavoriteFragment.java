/*
 * Supplies fragment_favorite as its layout and does no argument parsing, setup or data loading of
 * its own; newInstance builds it with no arguments.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.drarerix.playtubeplus.R;

public class FavoriteFragment extends BaseFragment {

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    protected void initArgument(Bundle bundle) {

    }

    @Override
    protected void init(View view) {

    }
}
