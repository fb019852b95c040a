/*
 * Shows the play queue and marks the item now playing. setVideoTubes stores the list and position
 * and calls updateData, which gives both to the adapter and scrolls the playing item to the top.
 * isCreateView makes updateData wait until init has built the list, and init then replays whatever
 * was stored.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.view.adapter.VideoOnlineAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayingFragment extends BaseFragment {
    private boolean isCreateView;
    private Thread mThread;
    private RecyclerView rvPlaying;
    private VideoOnlineAdapter mAdapter;
    /**
     * Starts as an empty list, so updateData before any setVideoTubes call shows nothing instead
     * of skipping.
     */
    private List<VideoTube> videoTubes = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index into videoTubes of the playing item; defaults to 0.
     */
    private int mCurrentPosition;

    public static PlayingFragment newInstance() {
        return new PlayingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playing;
    }

    @Override
    protected void init(View view) {
        rvPlaying = (RecyclerView) view.findViewById(R.id.rv_playing);
        mAdapter = new VideoOnlineAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvPlaying.setLayoutManager(linearLayoutManager);
        rvPlaying.setAdapter(mAdapter);

        isCreateView = true;
        updateData();
    }

    @Override
    protected void initArgument(Bundle bundle) {

    }


    public void setVideoTubes(List<VideoTube> videoTubes, int currentPos) {
        this.videoTubes = videoTubes;
        this.mCurrentPosition = currentPos;
        updateData();
    }

    private void updateData() {
        // Calls before init are only stored; init replays them.
        if (!isCreateView) return;

        // A null list passed to setVideoTubes leaves the adapter and the scroll as they were.
        if (videoTubes != null) {
            mAdapter.setPlayingPosition(mCurrentPosition);
            mAdapter.setVideos(videoTubes);
            // Offset 0 puts the playing item at the top edge: with position 5, item 5 sits at the
            // top of the list.
            linearLayoutManager.scrollToPositionWithOffset(mCurrentPosition, 0);
        }
    }
}
