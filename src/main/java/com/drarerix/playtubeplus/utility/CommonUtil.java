/*
 * Static helpers that act on a given Context or Activity: reading the app's versionCode, opening
 * store pages, starting a share chooser and hiding the soft keyboard.
 */
package com.drarerix.playtubeplus.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonUtil {

    /**
     * The installed versionCode of this app, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 ask for basic PackageInfo only, looked up by the app's own package name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Opens the store page of packageName.
     */
    public static void likeApp(Context context, String packageName) {
        openStore(context, "details?id=" + packageName);
    }

    /**
     * Opens the store's list of the publisher's apps.
     */
    public static void moreApp(Context context, String publisher) {
        openStore(context, "search?q=pub:" + publisher);
    }

    /**
     * The store app when there is one, else the store's web page.
     */
    private static void openStore(Context context, String path) {
        try {
            // Both addresses end in the same path, which likeApp and moreApp build. If no
            // installed app handles the market scheme, startActivity throws
            // ActivityNotFoundException and the catch opens the web address instead. A failure of
            // that second start is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + path)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + path)));
        }
    }

    /**
     * Offers text to the apps that take a plain-text share.
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes the system ask every time, even when the user has set a default app
        // for sharing text.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
