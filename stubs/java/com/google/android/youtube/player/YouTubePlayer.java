package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API (see YouTubePlayerSupportFragment): the members the
 * app calls.
 */
public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;

    void addFullscreenControlFlag(int flag);

    void setShowFullscreenButton(boolean show);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void release();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * No constants here, unlike the library's ErrorReason, which lists reasons such as
     * NETWORK_ERROR.
     */
    enum ErrorReason {
    }
}
