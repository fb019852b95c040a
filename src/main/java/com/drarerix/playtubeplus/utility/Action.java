/*
 * Two string constants naming refresh actions, one for the playlist fragment and one for history.
 */
package com.drarerix.playtubeplus.utility;

public class Action {
    public final static String REFRESH_FRAGMENT_PLAYLIST = "com.drarerix.playtube.action.REFRESH_FRAGMENT_PLAYLIST";
    public final static String REFRESH_FRAGMENT_HISTORY = "com.drarerix.playtube.action.REFRESH_FRAGMENT_HISTORY";
}
