/*
 * Shared harness for the app's Robolectric tests. startServer runs once per test class and starts
 * the local server as a child JVM only when nothing answers on port 443. setUpDevice then prepares
 * each test's device and preferences, and launch() takes MainActivity through its whole start-up.
 * Results that arrive from network threads are reached with waitFor, which keeps draining the main
 * looper. The other helpers find fragments and views, force RecyclerView layout, click, advance
 * frames and read dialogs.
 */
package com.drarerix.playtubeplus;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerix.playtubeplus.utility.MySharePreference;
import com.drarerix.playtubeplus.view.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.fail;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs MainActivity under Robolectric against the stand-in server (stubs/server), which it starts
 * once for the JVM unless one already listens. The device has the YouTube app unless a test
 * removes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so later test classes in the same JVM see the process and do not start another; it
     * stays null when another process was already listening.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // server covers a process this JVM already started; listening covers one started
        // elsewhere.
        if (server != null || listening()) {
            return;
        }
        // Runs the server's source file directly with the java of the JDK running the tests, which
        // must support single-file source programs; its output goes to a log file under target,
        // the place to look when it fails to start.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/StandInServer.java", "target/stubs.p12", "stand-in")
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in-server.log")).start();
        // Kills the child when the JVM exits, since no per-class teardown stops it.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 100 ms for up to 300 tries, about 30 seconds; if nothing ever listens, this
        // returns without error and leaves any failure to later steps.
        for (int i = 0; i < 300 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        // Only a plain TCP connect to local port 443, with no TLS handshake, so any listener there
        // counts.
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Before
    public void setUpDevice() throws Exception {
        // The ad SDK asks for the advertising-id service, which this device lacks.
        shadowOf(getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // A package entry carrying only its name is enough for the launch's YouTube check;
        // BackTest removes it to get the Get Youtube App dialog.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(getApplication().getPackageManager()).installPackage(youtube);
        // The config was fetched just now, so a launch fetches none (ConfigTest clears this), and
        // its API keys stored: the stand-in server accepts no other.
        MySharePreference.setTime(getApplication(), System.currentTimeMillis());
        // The key is read from the server's config file on each run, so it stays in step with that
        // file.
        MySharePreference.setApiKey(getApplication(), new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs/server/config.json")), StandardCharsets.UTF_8)).getString("apiKey"));
    }

    protected static MainActivity launch() {
        // setup() runs create, start, resume and visible, so the fragments have views when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper until condition holds: network answers and background threads reach
     * the screens through it.
     */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // A 20-second limit on the wall clock; the condition is checked before each idle, so one
        // that already holds costs no looping.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Runs tasks posted to the main thread; without it, results posted there by background
            // threads would never land.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets background threads make progress between idles.
            Thread.sleep(20);
        }
    }

    /**
     * The fragment of that class, searched through the activity's and the fragments' managers.
     */
    protected static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Depth-first, and the first match wins; it descends only into attached fragments,
            // because getChildFragmentManager throws on one that is not attached.
            T child = fragment.getHost() == null ? null : fragment(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * View id of the fragment of that class, or null while it has no view.
     */
    protected static <T extends View> T view(MainActivity activity, Class<? extends Fragment> type, int id) {
        Fragment fragment = fragment(activity.getSupportFragmentManager(), type);
        // Also null when the view has no child with that id.
        return fragment == null || fragment.getView() == null ? null : fragment.getView().<T>findViewById(id);
    }

    /**
     * Lays the list out tall enough for every row and returns the rows.
     */
    protected static List<View> rows(RecyclerView list) {
        // 480 px wide and 100000 px tall, both EXACTLY, so RecyclerView lays out every row instead
        // of only those on screen; rows below that height would still be left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * The text that view id shows in each row that has it.
     */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Rows without the id, such as a footer, are skipped, so the result can be shorter
            // than the row count.
            TextView text = row.findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Clicks the view, then runs what the click posted (a dialog button posts its action).
     */
    protected static void click(View view) {
        view.performClick();
        // Idling runs the posted action, so a dialog button's dismiss and its handler finish
        // before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass frame by frame, drawing the screen: the player panel slides only while drawn.
     */
    protected static void frames(Activity activity, int count) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Advances the main looper's clock by 100 ms per frame, so a count of 5 covers half a
            // second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * The title of an AppCompat dialog.
     */
    protected static String title(AlertDialog dialog) {
        // Uses AppCompat's alertTitle id; for a dialog without a title, findViewById returns null
        // and this throws.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    protected static AlertDialog latestDialog() {
        // Null when no dialog has been shown, which ConfigTest asserts.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The first view of that type in the tree under root.
     */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Checks the root first, then its children in index order, depth-first.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
