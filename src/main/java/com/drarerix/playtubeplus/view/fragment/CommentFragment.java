/*
 * Holds the comment list for a video, with its adapter and a full-screen loading layout. init
 * builds the list and adapter, marks the view as created and calls getComments; setVideo records
 * the video's YouTube id and calls getComments too. The progress helpers choose between the
 * adapter footer and the loading layout by isLoadMore.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.model.data.response.Comment;
import com.drarerix.playtubeplus.model.service.DataService;
import com.drarerix.playtubeplus.view.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment {
    private boolean isCreateView;
    private Thread mThread;
    private String youtubeId;
    private RecyclerView rvComment;
    private CommentAdapter mAdapter;
    private DataService mDataService;
    private List<Comment> listComments = new ArrayList<>();
    private boolean isLoadMore;
    private int startIndex = 1;
    private View layoutLoading;

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }
    @Override
    protected void init(View view) {
        mDataService = new DataService(getActivity());
        rvComment = (RecyclerView) view.findViewById(R.id.rv_comment);
        layoutLoading = view.findViewById(R.id.layoutLoading);
        mAdapter = new CommentAdapter(getActivity());

        rvComment.setAdapter(mAdapter);
        // Marks the views as ready; set before getComments is called from here.
        isCreateView = true;
        getComments();
    }

    @Override
    protected void initArgument(Bundle bundle) {

    }

    public void setVideo(VideoTube newVideo) {
        // Only the YouTube id of the given video is kept.
        this.youtubeId = newVideo.getYoutubeId();
        getComments();
    }

    private void getComments() {
    }

    /**
     * The footer shows while a further page loads; otherwise the full-screen layout covers the
     * list.
     */
    private void showProgressBar() {
        if (isLoadMore) {
            mAdapter.showFooter();
        } else {
            layoutLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (isLoadMore) {
            mAdapter.hideFooter();
        } else {
            layoutLoading.setVisibility(View.GONE);
        }
    }
}
