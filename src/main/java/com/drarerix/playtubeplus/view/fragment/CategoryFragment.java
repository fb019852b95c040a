/*
 * Shows a row of fixed video categories above a list of videos for the chosen one, with an
 * optional banner ad. init builds the categories, wires the video list's scroll listener, loads
 * the first category and then sets up the ad. searchCategory replaces the current category load in
 * mThread and shows its result from the top. Scrolling near the end calls loadMoreResults, which
 * appends the next page from DataService.searchMoreVideo. The shared isLoadMore flag allows one
 * page request at a time and decides whether the spinner is the full-screen layout or the adapter
 * footer, while mThread lets a page that arrives after a category change be dropped.
 */
package com.drarerix.playtubeplus.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.common.Category;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.model.service.DataService;
import com.drarerix.playtubeplus.utility.LogUtils;
import com.drarerix.playtubeplus.utility.MySharePreference;
import com.drarerix.playtubeplus.utility.MyThread;
import com.drarerix.playtubeplus.view.adapter.CategoryAdapter;
import com.drarerix.playtubeplus.view.adapter.VideoOnlineAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {
    private RecyclerView rvCategory;
    private RecyclerView rvVideo;
    private CategoryAdapter mAdapterCategory;
    private VideoOnlineAdapter mAdapterVideo;
    private DataService mDataService;
    private ArrayList<Category> categories;
    /**
     * Paired by index with categoryIcons to build each Category; setupCategory walks the length of
     * this array, so categoryIcons needs at least as many entries (both hold 14).
     */
    private final String[] categoryIds = new String[]{
            "2",
            "24",
            "23",
            "1",
            "10",
            "20",
            "26",
            "25",
            "22",
            "15",
            "28",
            "17",
            "19",
            "27"
    };
    private final int[] categoryIcons = new int[]{
            R.drawable.mainmenu_car_normal,
            R.drawable.mainmenu_entertainment_normal,
            R.drawable.mainmenu_comedy_normal,
            R.drawable.mainmenu_film_normal,
            R.drawable.mainmenu_music_normal,
            R.drawable.mainmenu_game_normal,
            R.drawable.mainmenu_hot_normal,
            R.drawable.mainmenu_news_normal,
            R.drawable.mainmenu_people_normal,
            R.drawable.mainmenu_pet_normal,
            R.drawable.mainmenu_science_normal,
            R.drawable.mainmenu_sport_normal,
            R.drawable.mainmenu_travel_normal,
            R.drawable.mainmenu_education_normal
    };
    /**
     * Current category load; loadMoreResults also compares against it by identity to tell whether
     * the category changed while a page was loading.
     */
    private MyThread mThread;
    private View layoutLoading;
    /**
     * True from the scroll that asks for a page until that page reaches the UI thread; while true,
     * scrolling starts no new page and the progress helpers use the adapter footer.
     */
    private boolean isLoadMore;
    
    private AdView adView;
    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }
    @Override
    protected void initArgument(Bundle bundle) {
    
    }
    @Override
    protected void init(View view) {
        mDataService = new DataService(context);
        setupCategory(view);
        setupRecyclerView(view);
        // setupCategory always fills 14 entries, so this loads the first category, id "2", as soon
        // as the view is built.
        if (categories != null && categories.size() > 0) {
            searchCategory(categories.get(0).getId());
        }
        
        initAds(view);
    }
    
    private void initAds(View view) {
        // The banner is built only when the preference allows it; otherwise adView stays null,
        // which onDestroy checks for.
        if (MySharePreference.isShowBanner(getActivity())) {
            List<String> testDevices = new ArrayList<>();
            testDevices.add("xbih7umXdpUzs+4n3pBEq9Rd0EA=");
            testDevices.add("6cBnm1VPd91b2wmmPyHe24Iuyvo=");
            AdSettings.addTestDevices(testDevices);
            adView = new AdView(getActivity(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            final RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    LogUtils.e("Error: " + adError.getErrorMessage());
                }
                
                @Override
                public void onAdLoaded(Ad ad) {
                
                }
                
                @Override
                public void onAdClicked(Ad ad) {
                    // After one click the whole ad container stays hidden for the rest of this
                    // view's life.
                    adContainer.setVisibility(View.GONE);
                }
            });
            adView.loadAd();
        }
    }
    
    @Override
    public void onDestroy() {
        if(adView!=null){
            adView.destroy();
        }
        super.onDestroy();
    }
    
    private void setupCategory(View view) {
        rvCategory = (RecyclerView) view.findViewById(R.id.rv_category);
        mAdapterCategory = new CategoryAdapter(context);
        mAdapterCategory.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(Category category) {
                searchCategory(category.getId());
            }
        });
        rvCategory.setAdapter(mAdapterCategory);
        
        // Rebuilt on each call, so the list always holds exactly the id and icon pairs from the
        // two arrays, in array order.
        categories = new ArrayList<>();
        for (int i = 0; i < categoryIds.length; i++) {
            categories.add(new Category(categoryIds[i], categoryIcons[i]));
        }
        mAdapterCategory.setCategory(categories);
    }
    private void setupRecyclerView(View view) {
        layoutLoading = view.findViewById(R.id.layoutLoading);
        rvVideo = (RecyclerView) view.findViewById(R.id.rv_video);
        mAdapterVideo = new VideoOnlineAdapter(context);
        rvVideo.setAdapter(mAdapterVideo);
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A page is already loading, so further scrolling is ignored until it arrives.
                if (isLoadMore) return;
                // check scroll last
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when the second-to-last item is the last one fully visible: with 20 items,
                // when item 18 is fully visible.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 2) {
                    // load more videos
                    isLoadMore = true;
                    loadMoreResults();
                }
            }
        });
    }
    
    public void searchCategory(final String categoryId) {
        if (mThread != null) {
            mThread.cancel();
        }
        
        // Shows the full-screen layout, or the footer if a page load is still running.
        showProgressBar();
        // Replacing mThread also makes a running page load discard its result, since that load
        // compares the thread it captured against mThread.
        mThread = new MyThread(getActivity()) {
            // Carries the result from doInBackground to onPostExcute.
            List<VideoTube> list;
            @Override
            protected void doInBackground() {
                list = mDataService.getVideoByCategoryId(categoryId);
            }
            
            @Override
            protected void onPostExcute() {
                mAdapterVideo.setVideos(list);
                // A new category starts at the top instead of keeping the previous scroll offset.
                rvVideo.scrollToPosition(0);
                hideProgressBar();
            }
        };
        mThread.start();
    }
    
    /**
     * Fetches the next page off the main thread, then appends it on the UI thread, unless another
     * category was asked for meanwhile.
     */
    private void loadMoreResults() {
        showProgressBar();
        // Captures the category load this page belongs to, so a later search can be detected.
        final MyThread listThread = mThread;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<VideoTube> list = mDataService.searchMoreVideo();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs while isLoadMore is still true, so it hides the footer; the flag is
                        // cleared afterwards.
                        hideProgressBar();
                        if (listThread == mThread) {
                            mAdapterVideo.addVideos(list);
                        }
                        // Cleared even when the page is discarded, so scrolling can ask for pages
                        // again.
                        isLoadMore = false;
                    }
                });
            }
        }).start();
    }
    
    private void showProgressBar() {
        if (isLoadMore) {
            mAdapterVideo.showFooter();
        } else {
            layoutLoading.setVisibility(View.VISIBLE);
        }
    }
    
    private void hideProgressBar() {
        if (isLoadMore) {
            mAdapterVideo.hideFooter();
        } else {
            layoutLoading.setVisibility(View.GONE);
        }
    }
}
