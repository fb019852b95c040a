/*
 * Gives subclasses a fixed order of setup hooks within the fragment lifecycle. Arguments are read
 * in onCreate, which runs before onCreateView, so init can rely on fields set from them.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen built from one layout: initArgument reads the arguments (when there are any), then
 * init sets up the inflated view. context is the host activity from then on.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity context;

    protected abstract int getLayoutId();

    protected abstract void initArgument(Bundle bundle);

    protected abstract void init(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Skipped when the fragment was made without arguments, so subclasses must give their
            // fields defaults themselves.
            initArgument(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before init so subclasses can use it there; it stays null until the first
        // onCreateView.
        context = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        init(view);
        return view;
    }
}
