/*
 * Shows details of the current video: thumbnail, title, view, like and dislike counts and
 * description, plus a repeat toggle passed on to MainActivity. setVideo wraps the video in a
 * one-item list and calls getInformation, which fetches full details on a new thread and fills the
 * views on the UI thread. isCreateView holds fetches back until init has found the views, and init
 * replays the last list given to setVideo, so a video set before the view exists still shows.
 * mThread marks the newest fetch, and the result of any older fetch is dropped.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.model.service.DataService;
import com.drarerix.playtubeplus.utility.Utilities;
import com.drarerix.playtubeplus.view.activity.MainActivity;

import java.util.ArrayList;

public class InforFragment extends BaseFragment {
    private boolean isCreateView;
    private Thread mThread;
    private ImageView ivThumb;
    private TextView tvName, tvTotalViews, tvLike, tvDislike, tvDescription;
    private DataService mDataService;
    private ProgressBar mProgressBar;
    private ArrayList<VideoTube> newList;
    private VideoTube mVideo;
    private ScrollView mScrollView;
    private ImageView btnRepeat;

    public static InforFragment newInstance() {
        return new InforFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_infor;
    }

    @Override
    protected void init(View view) {
        mDataService = new DataService(getActivity());
        mScrollView = (ScrollView) view.findViewById(R.id.sv_information);
        ivThumb = (ImageView) view.findViewById(R.id.iv_thumb);
        tvName = (TextView) view.findViewById(R.id.tv_title);
        tvTotalViews = (TextView) view.findViewById(R.id.tv_total_view);
        tvLike = (TextView) view.findViewById(R.id.tv_like);
        tvDislike = (TextView) view.findViewById(R.id.tv_dislike);
        tvDescription = (TextView) view.findViewById(R.id.tv_description);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        btnRepeat = (ImageView) view.findViewById(R.id.btnRepeat);
        // The button's selected state mirrors the repeat setting: each click flips it and passes
        // the new value to MainActivity, so the host must be a MainActivity.
        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnRepeat.isSelected()) {
                    btnRepeat.setSelected(false);
                    ((MainActivity) getActivity()).setRepeat(false);
                } else {
                    btnRepeat.setSelected(true);
                    ((MainActivity) getActivity()).setRepeat(true);
                }
            }
        });

        isCreateView = true;
        // Replays a video set before the views existed; newList is null if none was set, and
        // getInformation then returns at once.
        getInformation(newList);
    }

    @Override
    protected void initArgument(Bundle bundle) {

    }

    public void setVideo(VideoTube newVideo) {
        // A fresh list on each call, so a fetch already running keeps the list it was given.
        this.newList = new ArrayList<>();
        newList.add(newVideo);
        getInformation(newList);
    }

    public void getInformation(final ArrayList<VideoTube> newList) {
        // Before init the call does nothing, but setVideo has kept newList for init to replay.
        if (!isCreateView) return;
        if (newList == null || newList.size() == 0) return;

        if (mThread != null) {
            // interrupt only signals the old thread; if its fetch still completes, the identity
            // check on the UI thread discards its result.
            mThread.interrupt();
            mThread = null;
        }

        // The details stay hidden behind the progress bar until the fetch posts back.
        mScrollView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Captured so the UI step can tell whether this is still the newest fetch.
                final Thread thread = Thread.currentThread();
                final ArrayList<VideoTube> list = mDataService.getVideoInformation(newList);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fetch that a newer one replaced, or that ends after the fragment left
                        // its activity, shows nothing.
                        if (thread != mThread || !isAdded())
                            return;
                        // A null or empty result still ends loading, but the views keep what the
                        // previous video showed.
                        mScrollView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        if (list == null || list.size() <= 0)
                            return;

                        mVideo = list.get(0);
                        // The placeholder shows until the HD thumbnail loads, and stays if it
                        // fails.
                        Glide.with(getActivity())
                                .load(mVideo.getThumbHd())
                                .placeholder(R.drawable.ic_video_default)
                                .centerCrop()
                                .into(ivThumb);

                        // Each field has its own try, so a null value only leaves that one view
                        // unchanged: with a null like count, title, views, dislikes and
                        // description still update while tvLike keeps its old text.
                        try {
                            tvName.setText(mVideo.getTitle());
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        try {
                            tvTotalViews.setText(Utilities.numberFormat(
                                    mVideo.getViewCount().intValue()) + " views");
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        try {
                            tvLike.setText(Utilities.numberFormat(mVideo.getLikeCount().intValue()) + "");
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        try {
                            tvDislike.setText(Utilities.numberFormat(mVideo.getDislikeCount().intValue()) + "");
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Null or empty descriptions both show the fixed text instead of a blank.
                        if (TextUtils.isEmpty(mVideo.getDescription())) {
                            tvDescription.setText("No information");
                        } else {
                            tvDescription.setText(mVideo.getDescription());
                        }
                    }
                });
            }
        });
        mThread.start();
    }
}
