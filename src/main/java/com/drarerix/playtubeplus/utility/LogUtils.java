/*
 * Writes error messages to the platform log under one fixed tag, which the tests filter on.
 */
package com.drarerix.playtubeplus.utility;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "VideoPlayer";

    /**
     * A null message, such as an exception's missing one, is logged as "null".
     */
    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
