/*
 * Lists the watch history stored in the database and lets the user clear it. getVideos reads the
 * history on a background thread, then on the UI thread shows either the clear button or the empty
 * message and hands the list to the adapter. The list is reloaded when the view is built, after
 * the clear button empties the table, and whenever a REFRESH_FRAGMENT_HISTORY event arrives.
 * Events are received only between onStart and onStop, when the fragment is registered with
 * EventBus.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerix.playtubeplus.MyApplication;
import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.DbHelper;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.utility.Action;
import com.drarerix.playtubeplus.utility.MessageEvent;
import com.drarerix.playtubeplus.view.adapter.VideoHistoryAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HistoryFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private VideoHistoryAdapter mAdapter;
    private LinearLayout mClearHistory;
    private TextView tvNoHistory;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initArgument(Bundle bundle) {

    }
    @Override
    protected void init(View view) {
        mClearHistory = (LinearLayout) view.findViewById(R.id.btnClearHistory);
        tvNoHistory = (TextView) view.findViewById(R.id.tv_no_history);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_video);
        mAdapter = new VideoHistoryAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        mClearHistory.setOnClickListener(this);

        getVideos();
    }

    private void getVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read runs off the main thread; context must be an Activity, since
                // its application is cast to MyApplication and it posts the result.
                final List<VideoTube> videos = DbHelper.getAllVideoHistory((MyApplication) context.getApplication());
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result both hide the clear button and show the
                        // no-history text; the adapter is given the result either way.
                        if (videos != null && videos.size() > 0) {
                            mClearHistory.setVisibility(View.VISIBLE);
                            tvNoHistory.setVisibility(View.GONE);
                        } else {
                            mClearHistory.setVisibility(View.GONE);
                            tvNoHistory.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setVideos(videos);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop; refresh events posted while the fragment is
        // stopped are not delivered, and onStart itself does no reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void eventBusReceiver(MessageEvent messageEvent) {
        // Other actions on the shared bus are ignored.
        if (messageEvent.action.equals(Action.REFRESH_FRAGMENT_HISTORY)) {
            getVideos();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClearHistory:
                // The delete is issued before getVideos so that the reload queries the emptied
                // table and shows the no-history text.
                DbHelper.deleteAllVideoHistory((MyApplication) getActivity().getApplication());
                getVideos();
                break;
        }
    }
}
