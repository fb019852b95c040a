/*
 * Hosts a three-tab pager of info, playing and related pages for a selected video and passes each
 * new selection to them. init creates the child fragments, attaches them through TabAdapter to the
 * ViewPager and links the TabLayout to it. setVideo then sends the chosen video to the info and
 * related pages, and the whole list plus the position to the playing page. Calls that come before
 * init has finished are dropped.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.view.adapter.TabAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailFragment extends BaseFragment {
    private TabLayout mTabLayoutDetail;
    private ViewPager mViewPagerDetail;
    private TabAdapter mAdapterDetail;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean isCreateView;
    private InforFragment inforFragment;
    private CommentFragment commentFragment;
    private PlayingFragment playingFragment;
    private RelatedFragment relatedFragment;

    public static VideoDetailFragment newInstance() {
        return new VideoDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_detail;
    }

    @Override
    protected void init(View view) {
        inforFragment = InforFragment.newInstance();
        playingFragment = PlayingFragment.newInstance();
        relatedFragment = RelatedFragment.newInstance();

        fragments.add(inforFragment);
        fragments.add(playingFragment);
        fragments.add(relatedFragment);

        mViewPagerDetail = (ViewPager) view.findViewById(R.id.pager_detail);

        mAdapterDetail = new TabAdapter(getChildFragmentManager(), fragments);
        mViewPagerDetail.setAdapter(mAdapterDetail);
        // Keeps all three pages alive off screen, so each child keeps its views and state across
        // tab switches and can take setVideo while hidden.
        mViewPagerDetail.setOffscreenPageLimit(fragments.size());

        mTabLayoutDetail = (TabLayout) view.findViewById(R.id.tab_layout_detail);
        mTabLayoutDetail.setupWithViewPager(mViewPagerDetail);
        mTabLayoutDetail.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayoutDetail.setTabMode(TabLayout.MODE_FIXED);

        // Set last so setVideo forwards only once every child fragment instance exists.
        isCreateView = true;
    }

    @Override
    protected void initArgument(Bundle bundle) {

    }

    /**
     * Example: with five videos and position 2, the info and related pages get the third video,
     * while the playing page gets all five and index 2. RelatedFragment stores the video and loads
     * it later if its own view is not built yet.
     */
    public void setVideo(List<VideoTube> videoTubes, int position) {

        if (isCreateView) {
            inforFragment.setVideo(videoTubes.get(position));
            playingFragment.setVideoTubes(videoTubes, position);
            relatedFragment.setVideo(videoTubes.get(position));
        }
    }
}
