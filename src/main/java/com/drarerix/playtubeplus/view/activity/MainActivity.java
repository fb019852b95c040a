/*
 * Runs the app's main screen: four tab pages in a swipeable pager, and a draggable panel with a
 * YouTube player fragment on top and a video detail fragment below. On creation it builds the
 * pager and tabs, then the player and panel, then refreshes remote settings at most once per
 * twelve hours and loads an interstitial ad if the stored settings allow it. Callers pass a list
 * and index to playVideo, which records history, shows the panel and loads the video; the player's
 * end-of-video callback then moves through that same list. The fields currentPosition, videoTubes,
 * isReplay, isRepeat and isFull are how the player callbacks share state with playVideo, setRepeat
 * and back handling.
 */
package com.drarerix.playtubeplus.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarerix.playtubeplus.MyApplication;
import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.greendao.DbHelper;
import com.drarerix.playtubeplus.model.data.greendao.VideoTube;
import com.drarerix.playtubeplus.model.data.response.Config;
import com.drarerix.playtubeplus.model.service.ApiConstant;
import com.drarerix.playtubeplus.model.service.ConfigService;
import com.drarerix.playtubeplus.utility.Action;
import com.drarerix.playtubeplus.utility.CommonUtil;
import com.drarerix.playtubeplus.utility.Decrypt;
import com.drarerix.playtubeplus.utility.LogUtils;
import com.drarerix.playtubeplus.utility.MessageEvent;
import com.drarerix.playtubeplus.utility.MySharePreference;
import com.drarerix.playtubeplus.view.adapter.PagerAdapter;
import com.drarerix.playtubeplus.view.fragment.CategoryFragment;
import com.drarerix.playtubeplus.view.fragment.HistoryFragment;
import com.drarerix.playtubeplus.view.fragment.PlaylistFragment;
import com.drarerix.playtubeplus.view.fragment.SearchFragment;
import com.drarerix.playtubeplus.view.fragment.VideoDetailFragment;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Holds the four tab pages in tab order; initTabLayout reads its names and icons by the same
     * positions, so a page added here needs a matching name and icon.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private PagerAdapter adapter;
    private YouTubePlayerSupportFragment youtubeFragment;
    /**
     * Stays null until onInitializationSuccess runs with wasRestored false, so a call on it before
     * then throws, which playVideo catches.
     */
    public YouTubePlayer youtubePlayer;
    /**
     * Index of the playing video in videoTubes; -1 until playVideo first runs.
     */
    private int currentPosition = -1;
    private List<VideoTube> videoTubes;
    private DraggablePanel draggablePanel;

    private HistoryFragment historyFragment;
    private VideoDetailFragment videoDetailFragment;
    private CategoryFragment categoryFragment;
    private SearchFragment searchFragment;
    private PlaylistFragment playlistFragment;
    private VideoTube videoTube;
    /**
     * Cleared after the first loaded ad is shown, so any later loaded ad is kept and only shown
     * from the exit dialog.
     */
    private boolean isFirstShowAds = true;
    private InterstitialAd interstitialAd;
    /**
     * Mirrors the player's fullscreen state so a back press can leave fullscreen first.
     */
    private boolean isFull;
    /**
     * Set when loadVideo failed in playVideo; the player callbacks then call playVideo again with
     * the saved list and position, and playVideo clears it first so the retry does not loop.
     */
    private boolean isReplay;
    /**
     * When true, a finished video is loaded again at the same index instead of advancing.
     */
    private boolean isRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    /**
     * Order matters: initViewPager creates videoDetailFragment, which initDraggableView places in
     * the panel; the tabs need the pager's adapter; and the player fragment must exist before the
     * panel takes it as its top fragment.
     */
    private void init() {
        initViewPager();
        initTabLayout();
        initializeYoutubeFragment();
        initDraggableView();
        getConfig();
        initAds();
    }

    /**
     * Reads the stored flag; the config answer requested by getConfig in init arrives
     * asynchronously, after this check has already run.
     */
    private void initAds() {
        if (MySharePreference.isShowInterstitial(this)) {
            List<String> testDevices = new ArrayList<>();
            testDevices.add("xbih7umXdpUzs+4n3pBEq9Rd0EA=");
            testDevices.add("6cBnm1VPd91b2wmmPyHe24Iuyvo=");
            // Devices on this list get test ads from the ad library.
            AdSettings.addTestDevices(testDevices);
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    LogUtils.e("Error: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Show the first loaded ad right away, then load another one for later use
                    if (isFirstShowAds) {
                        isFirstShowAds = false;
                        interstitialAd.show();
                        initAds();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            // Loading is asynchronous; the result comes back through onAdLoaded or onError.
            interstitialAd.loadAd();
        }
    }

    private void getConfig() {
        // Runs only once twelve hours (1000 * 60 * 60 * 12 = 43,200,000 ms) have passed since the
        // stored time: with stored time T, a start at T + 43,199,999 skips and one at T +
        // 43,200,000 fetches. The time is saved before the request is sent, so a failed request
        // also waits twelve hours before the next try.
        if ((MySharePreference.getTime(this) + 1000L * 60 * 60 * 12) <= System.currentTimeMillis()) {
            MySharePreference.setTime(this, System.currentTimeMillis());
            final ConfigService configService = ConfigService.Factory.create();
            final Call<Config> callConfig = configService.getConfig(
                    Decrypt.decrypt(ApiConstant.CID),
                    Decrypt.decrypt(ApiConstant.RES_ID),
                    Decrypt.decrypt("==g8zDO72/zVBcNBnkeaF8telp5"));
            // The request runs in the background and its callbacks come back on the main thread,
            // which lets onResponse show a dialog.
            callConfig.enqueue(new retrofit2.Callback<Config>() {
                @Override
                public void onResponse(Call<Config> call, Response<Config> response) {
                    // An error answer has no body, and nothing is stored.
                    if (response.body() == null) {
                        return;
                    }
                    // Each value is stored for later reads: the ad flag by initAds, the API key by
                    // the player setup, the package name and publisher by the dialogs.
                    MySharePreference.setShowInterstitial(MainActivity.this, response.body().getIsshowinterstitial());
                    MySharePreference.setShowBanner(MainActivity.this, response.body().getIsshowbanner());
                    MySharePreference.setPackageNameLikeApp(MainActivity.this, response.body().getLikeapp());
                    MySharePreference.setPublisherMoreApp(MainActivity.this, response.body().getPublisher());
                    MySharePreference.setVersionApp(MainActivity.this, response.body().getVersionapp());
                    MySharePreference.setApiKey(MainActivity.this, response.body().getApikey());
                    // Compares the installed version code with the server's version: installed 5
                    // and server 6 shows the prompt, while an equal or lower server value shows
                    // nothing.
                    if (CommonUtil.getVersionCode(MainActivity.this) < MySharePreference.getVersionApp(MainActivity.this)) {
                        showUpdateDialog();
                    }
                }

                @Override
                public void onFailure(Call<Config> call, Throwable t) {
                    LogUtils.e(t.getMessage());
                }
            });
        }
    }

    /**
     * The dialog can't be dismissed by back press or outside tap; Update passes the stored package
     * name to CommonUtil.likeApp, and Cancel only closes it.
     */
    private void showUpdateDialog() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Update App")
                .setMessage("Update the new version, please!")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        CommonUtil.likeApp(MainActivity.this, MySharePreference.getPakageNameLikeApp(MainActivity.this));
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    /**
     * Reuses the existing player fragment if there is one, so a retry from playVideo initializes
     * the same fragment already placed in the panel. The key is whatever getConfig last stored.
     */
    private void initializeYoutubeFragment() {
        if (youtubeFragment == null) {
            youtubeFragment = new YouTubePlayerSupportFragment();
        }
        youtubeFragment.initialize(MySharePreference.getApiKey(this), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player keeps its earlier setup; only a fresh one gets these listeners
                // and is stored in youtubePlayer.
                if (!wasRestored) {
                    youtubePlayer = player;
                    // Lets the player rotate the screen when it enters fullscreen.
                    youtubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
                    youtubePlayer.setShowFullscreenButton(true);
                    youtubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean fullscreen) {
                            isFull = fullscreen;
                        }
                    });
                    youtubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onLoaded(String videoId) {
                            // With isReplay still set after a reinitialization, the loaded event
                            // triggers the deferred playVideo.
                            if (isReplay) {
                                playVideo(videoTubes, currentPosition);
                            }
                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onVideoStarted() {

                        }

                        @Override
                        public void onVideoEnded() {
                            // Advances with wrap-around unless repeat is on: with three videos,
                            // index 2 goes to 0 and index 0 goes to 1; with repeat on, the same
                            // index plays again.
                            if (!isRepeat) {
                                if (currentPosition < videoTubes.size() - 1) {
                                    currentPosition = currentPosition + 1;
                                } else {
                                    currentPosition = 0;
                                }
                            }
                            // Loads directly instead of through playVideo, so an auto-advanced
                            // video is not written to history and the panel is not maximized
                            // again.
                            youtubePlayer.loadVideo(videoTubes.get(currentPosition).getYoutubeId());
                            // Keeps the detail pane in step with the new index.
                            setData(videoTubes, currentPosition);
                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {
                            LogUtils.e(errorReason.toString());
                        }
                    });
                    // A video that playVideo could not load before the player was ready plays now.
                    if (isReplay) {
                        playVideo(videoTubes, currentPosition);
                    }
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                // Only a missing YouTube service leads to the install prompt; other failures are
                // neither logged nor shown.
                if (error == YouTubeInitializationResult.SERVICE_MISSING) {
                    LogUtils.e(error.toString());
                    showAlertDialogInstallYoutube();
                }
            }
        });
    }

    /**
     * Either choice finishes the activity; Install first hands the YouTube package name to
     * CommonUtil.likeApp.
     */
    private void showAlertDialogInstallYoutube() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Get Youtube App")
                .setMessage("This app won't run without the Youtube App. Install Youtube App and reopen, please!")
                .setCancelable(false)
                .setPositiveButton("Install Youtube", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        CommonUtil.likeApp(MainActivity.this, "com.google.android.youtube");
                        finish();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        }).show();
    }

    /**
     * The panel stays hidden until playVideo first shows it; both fragments and the fragment
     * manager must be set before initializeView.
     */
    private void initDraggableView() {
        draggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
        draggablePanel.setVisibility(View.GONE);
        draggablePanel.setClickToMaximizeEnabled(true);
        draggablePanel.setFragmentManager(getSupportFragmentManager());
        draggablePanel.setTopFragment(youtubeFragment);
        // This is the instance made in initViewPager, which is why init runs that step first.
        draggablePanel.setBottomFragment(videoDetailFragment);
        draggablePanel.initializeView();
    }

    /**
     * The detail fragment is created here but not added to the pager; it is only shown in the
     * draggable panel.
     */
    private void initViewPager() {
        videoDetailFragment = VideoDetailFragment.newInstance();
        searchFragment = SearchFragment.newInstance();
        categoryFragment = CategoryFragment.newInstance();
        historyFragment = HistoryFragment.newInstance();
        playlistFragment = PlaylistFragment.newInstance();

        fragments.add(searchFragment);
        fragments.add(categoryFragment);
        fragments.add(historyFragment);
        fragments.add(playlistFragment);
        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all four pages alive while swiping, so their views
        // are not rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void initTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // setupWithViewPager creates one tab per adapter page, which getTabAt(i) below depends on,
        // so the custom views must be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        String[] tabName = {"Search", "Category", "History", "Playlist"};
        Integer[] tabIcon = {R.drawable.selector_search, R.drawable.selector_category, R.drawable.selector_history, R.drawable.selector_playlist};
        // Loops over fragments.size(), so the name and icon arrays need at least that many
        // entries.
        for (int i = 0; i < fragments.size(); i++) {
            // Inflating with the tab layout as parent but without attaching gives correct layout
            // params, and setCustomView adds the view.
            RelativeLayout tab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_tab, tabLayout, false);
            ImageView imageView = (ImageView) tab.findViewById(R.id.icon_tab);
            TextView textView = (TextView) tab.findViewById(R.id.text);
            imageView.setImageResource(tabIcon[i]);
            textView.setText(tabName[i]);
            tabLayout.getTabAt(i).setCustomView(tab);
        }
    }

    /**
     * Plays the list from position: saves both for auto-advance and replay, records the video in
     * history, shows and maximizes the panel, then loads it in the player. A null list or a
     * negative position only clears isReplay.
     */
    public void playVideo(List<VideoTube> videoTubes, int position) {
        isReplay = false;
        if (videoTubes == null || position < 0) {
            return;
        }
        currentPosition = position;
        this.videoTubes = videoTubes;
        CommonUtil.hideKeyboard(MainActivity.this);
        // An index past the end wraps to 0: with three videos, position 3 plays index 0.
        if (position < 0) {
            position = videoTubes.size() - 1;
        } else if (position > videoTubes.size() - 1) {
            position = 0;
        }
        videoTube = videoTubes.get(position);
        DbHelper.insertVideoHistory((MyApplication) getApplication(),videoTube);
        // Posted after the insert, so a subscriber that reloads history can find this video.
        EventBus.getDefault().post(new MessageEvent(Action.REFRESH_FRAGMENT_HISTORY, null));
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();
        try {
            youtubePlayer.loadVideo(videoTube.getYoutubeId());
        } catch (Exception e) {
            // Player not ready yet: reinitialize and replay once it has loaded
            isReplay = true;
            LogUtils.e(e.getMessage());
            initializeYoutubeFragment();
        }
        // Runs even when loading failed, so the detail pane shows the chosen video while the
        // player is reinitialized.
        setData(videoTubes, position);
    }

    /**
     * Passes the list and index on to the detail fragment shown below the player.
     */
    private void setData(List<VideoTube> videoTubes, int position) {
        if (videoDetailFragment != null) {
            videoDetailFragment.setVideo(videoTubes, position);
        }
    }

    /**
     * Back is handled by priority: leave fullscreen, then shrink a visible maximized panel, then
     * on the playlist tab pop that fragment's child back stack, and only otherwise show the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        if (youtubePlayer != null && isFull) {
            youtubePlayer.setFullscreen(false);
        } else if (draggablePanel != null && draggablePanel.isMaximized() && draggablePanel.getVisibility() == View.VISIBLE) {
            draggablePanel.minimize();
        } else {
            // Index 3 is the playlist page, the fourth one added in initViewPager.
            if (viewPager.getCurrentItem() == 3) {
                FragmentManager fm = playlistFragment.getChildFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    showDialogExitApp();
                }
            } else {
                showDialogExitApp();
            }

        }
    }

    @Override
    protected void onDestroy() {
        if (youtubePlayer != null) {
            youtubePlayer.release();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    private void showDialogExitApp() {
        // The order of these choices matches the switch cases below, so reordering one means
        // reordering the other.
        String[] choices = {"Like This App", "Share This App", "More Application", "Exit"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please Select");
        builder.setCancelable(true);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        CommonUtil.likeApp(MainActivity.this, MySharePreference.getPakageNameLikeApp(MainActivity.this));
                        break;
                    case 1:
                        // Shares a store link built from the package name stored by getConfig.
                        CommonUtil.share(MainActivity.this, "https://play.google.com/store/apps/details?id=" + MySharePreference.getPakageNameLikeApp(MainActivity.this));
                        break;
                    case 2:
                        CommonUtil.moreApp(MainActivity.this, MySharePreference.getPublisherMoreApp(MainActivity.this));
                        break;
                    case 3:
                        // Only an ad that has finished loading is shown; the activity finishes
                        // either way.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                        finish();
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Read by onVideoEnded, so a change takes effect when the current video ends.
     */
    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }
}
