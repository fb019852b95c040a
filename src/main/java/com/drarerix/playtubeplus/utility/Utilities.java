/*
 * Small helpers for display text and outside links. Numbers and durations are formatted with the
 * US locale, so the output never changes with the device's language, and sharing and store pages
 * go through CommonUtil.
 */
package com.drarerix.playtubeplus.utility;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Locale;

public class Utilities {

    /**
     * Groups thousands, e.g. 1234567 gives "1,234,567".
     */
    public static String numberFormat(int number) {
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }

    /**
     * "m:ss", or "h:mm:ss" from one hour on, e.g. 75 gives "1:15" and 3725 gives "1:02:05".
     */
    public static String secondsToTimer(int seconds) {
        int hours = seconds / 3600;
        // This groups as (seconds % 3600) / 60, so 3725 gives 125 / 60 = 2 minutes.
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /**
     * Shares the video's watch link.
     */
    public static void share(Context context, String youtubeId) {
        CommonUtil.share(context, "https://www.youtube.com/watch?v=" + youtubeId);
    }

    /**
     * Opens Toneshub's page in the store, where the ringtones are.
     */
    public static void goToToneshub(Context context) {
        CommonUtil.moreApp(context, "Toneshub");
    }
}
