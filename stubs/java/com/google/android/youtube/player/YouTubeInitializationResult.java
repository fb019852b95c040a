package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API (see YouTubePlayerSupportFragment).
 */
public enum YouTubeInitializationResult {
    /**
     * Only two constants here; the library's enum has more, such as SERVICE_DISABLED.
     */
    SUCCESS,
    SERVICE_MISSING
}
