/*
 * Shows the videos of one playlist read from the database. newInstance puts the playlist id into
 * the arguments, initArgument copies it into mPlaylistId, and init passes it to the adapter and
 * runs getVideos. getVideos queries on a background thread and hands the result to the adapter on
 * the UI thread. A REFRESH_FRAGMENT_PLAYLIST event reruns the query, but only while the fragment
 * is started and registered with EventBus.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarerix.playtubeplus.MyApplication;
import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.DbHelper;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.utility.Action;
import com.drarerix.playtubeplus.utility.MessageEvent;
import com.drarerix.playtubeplus.view.adapter.PlaylistDetailAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistDetailFragment extends BaseFragment {
    /**
     * Stays 0 when the arguments carry no playlistId.
     */
    private long mPlaylistId;
    private RecyclerView rvPlaylistDetail;
    private PlaylistDetailAdapter mAdapter;

    public static PlaylistDetailFragment newInstance(long playlistId) {
        PlaylistDetailFragment playlistDetailFragment = new PlaylistDetailFragment();
        Bundle args = new Bundle();
        // The key must match the one initArgument reads.
        args.putLong("playlistId", playlistId);
        playlistDetailFragment.setArguments(args);
        return playlistDetailFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist_detail;
    }

    @Override
    protected void initArgument(Bundle bundle) {
        // Without the key, mPlaylistId keeps its default of 0 and that id is queried.
        if (bundle.containsKey("playlistId")) {
            mPlaylistId = bundle.getLong("playlistId");
        }
    }
    @Override
    protected void init(View view) {
        rvPlaylistDetail = (RecyclerView) view.findViewById(R.id.rv_playlist_detail);
        // The adapter gets the playlist id too, alongside the videos that getVideos loads.
        mAdapter = new PlaylistDetailAdapter(getActivity(), mPlaylistId);
        rvPlaylistDetail.setAdapter(mAdapter);
        getVideos();
    }

    private void getVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread; context's application must be a
                // MyApplication.
                final List<VideoTube> videos = DbHelper.getVideoByPlaylist((MyApplication)context.getApplication(), mPlaylistId);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter gets the result as returned, whether it is empty or null.
                        mAdapter.setVideos(videos);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; refresh events posted while stopped are missed until the
        // next init.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void eventBusReceiver(MessageEvent messageEvent) {
        // Any playlist refresh reloads this fragment's playlist, whichever playlist the event came
        // from.
        if (messageEvent.action.equals(Action.REFRESH_FRAGMENT_PLAYLIST)) {
            getVideos();
        }
    }
}
