/*
 * Lists videos related to the currently selected video and pages in more as the user nears the end
 * of the list. The owning screen calls setVideo, and getRelated fetches the first page through a
 * cancellable MyThread. Scrolling so the second-to-last item is fully visible starts
 * loadMoreResults, which asks the same DataService for its next page. isLoadMore is shared state:
 * it sends the progress indicator to the list footer instead of the full-screen loader and blocks
 * a second page request until the first finishes.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.model.service.DataService;
import com.drarerix.playtubeplus.utility.MyThread;
import com.drarerix.playtubeplus.view.adapter.VideoOnlineAdapter;

import java.util.ArrayList;

public class RelatedFragment extends BaseFragment {
    private RecyclerView rvVideo;
    private VideoOnlineAdapter mAdapterVideo;
    private MyThread mThread;
    private VideoTube mVideo;
    /**
     * isCreateView keeps setVideo from loading before init has built the views; isLoadMore is true
     * only while a next-page request is in flight.
     */
    private boolean isLoadMore, isCreateView;
    private View layoutLoading;
    private DataService mDataService;

    public static RelatedFragment newInstance() {
        return new RelatedFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_related;
    }

    @Override
    protected void init(View view) {
        mDataService = new DataService(getActivity());

        layoutLoading = view.findViewById(R.id.layoutLoading);
        rvVideo = (RecyclerView) view.findViewById(R.id.rv_related);
        mAdapterVideo = new VideoOnlineAdapter(getActivity());
        rvVideo.setAdapter(mAdapterVideo);

        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!isLoadMore) {
                    int lastVisiableItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Example: with 20 items, the next page is requested when position 18 becomes
                    // the last fully visible item.
                    if (lastVisiableItemPosition == recyclerView.getLayoutManager().getItemCount() - 2) {

                        // Set before the call so showProgressBar inside loadMoreResults picks the
                        // footer, and further scroll events are ignored until the page arrives.
                        isLoadMore = true;
                        loadMoreResults();
                    }
                }
            }
        });

        // Set before getRelated so a video passed earlier through setVideo is loaded now that the
        // views exist.
        isCreateView = true;
        getRelated();
    }

    @Override
    protected void initArgument(Bundle bundle) {

    }

    /**
     * May be called before the view exists; the video is then only stored, and init loads it.
     */
    public void setVideo(VideoTube newVideo) {
        mVideo = newVideo;
        getRelated();
    }

    public void getRelated() {
        if (!isCreateView)
            return;

        if (mVideo == null)
            return;

        // Cancels the previous request so a slow answer for an earlier video does not replace the
        // list for the new one.
        if (mThread != null) {
            mThread.cancel();
        }
        showProgressBar();
        mThread = new MyThread(getActivity()) {
            private ArrayList<VideoTube> list;
            @Override
            protected void doInBackground() {
                // Runs off the UI thread; onPostExcute then replaces the adapter content, scrolls
                // to the top and hides the full-screen loader.
                list = mDataService.getVideoByRelated(mVideo.getYoutubeId());
            }

            @Override
            protected void onPostExcute() {

                mAdapterVideo.setVideos(list);
                rvVideo.scrollToPosition(0);
                hideProgressBar();
            }
        };
        mThread.start();
    }

    private void loadMoreResults() {
        showProgressBar();
        // The next page belongs to the list that mThread loaded: a newer list drops it.
        final MyThread listThread = mThread;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<VideoTube> list = mDataService.searchMoreVideo();

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        if (listThread == mThread)
                            mAdapterVideo.addVideos(list);
                        // Cleared after hideProgressBar so the footer, not the full-screen loader,
                        // is hidden; only then does the scroll listener allow another page.
                        isLoadMore = false;
                    }
                });

            }
        }).start();
    }

    /**
     * Both helpers pick the indicator from isLoadMore, so callers must set or clear that flag in
     * the right order around them.
     */
    private void showProgressBar() {
        if (isLoadMore)
            mAdapterVideo.showFooter();
        else
            layoutLoading.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        if (isLoadMore)
            mAdapterVideo.hideFooter();
        else
            layoutLoading.setVisibility(View.GONE);
    }
}
