package com.google.android.youtube.player;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API's fragment. The real player is the YouTube app on
 * the device, which plays the video; this one plays nothing. Once the fragment has a view, it
 * reports SERVICE_MISSING while the package com.google.android.youtube is not installed, else
 * success with a player whose loadVideo reports loading, loaded and started, and the video's end
 * PLAY_TIME_MS later on the main looper's clock.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    /**
     * A fixed value: every video ends this long after loadVideo, whatever its length, unlike the
     * library, where a video ends at its real length.
     */
    public static final long PLAY_TIME_MS = 10000;

    private Handler handler = new Handler(Looper.getMainLooper());
    private YouTubePlayer.OnInitializedListener listener;

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
        if (getView() != null) {
            report();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        report();
        FrameLayout view = new FrameLayout(getActivity());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    private void report() {
        final YouTubePlayer.OnInitializedListener initializedListener = listener;
        listener = null;
        if (initializedListener == null) {
            return;
        }
        boolean installed = true;
        try {
            getActivity().getPackageManager().getPackageInfo("com.google.android.youtube", 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean success = installed;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    initializedListener.onInitializationSuccess(YouTubePlayerSupportFragment.this, new Player(), false);
                } else {
                    initializedListener.onInitializationFailure(YouTubePlayerSupportFragment.this,
                            YouTubeInitializationResult.SERVICE_MISSING);
                }
            }
        });
    }

    /**
     * onError and onAdStarted are never called here, while the library's player reports errors and
     * ads through them.
     */
    private static class Player implements YouTubePlayer {
        /**
         * Its own, so that replacing or releasing a video drops only this player's reports.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;

        /**
         * Empty, unlike the library, which applies the flag to its fullscreen handling; the button
         * setter below is ignored as well.
         */
        @Override
        public void addFullscreenControlFlag(int flag) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        /**
         * Replaces the video playing, whose end is then never reported.
         */
        @Override
        public void loadVideo(final String videoId) {
            handler.removeCallbacksAndMessages(null);
            if (stateListener == null) {
                return;
            }
            final PlayerStateChangeListener states = stateListener;
            states.onLoading();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    states.onLoaded(videoId);
                    states.onVideoStarted();
                }
            });
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    states.onVideoEnded();
                }
            }, PLAY_TIME_MS);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void release() {
            handler.removeCallbacksAndMessages(null);
            stateListener = null;
        }
    }
}
