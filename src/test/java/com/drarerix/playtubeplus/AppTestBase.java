package com.drarerix.playtubeplus;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.drarerix.playtubeplus.view.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null || listening()) {
            return;
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/StandInServer.java", "target/stubs.p12", "stand-in")
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Before
    public void setUpDevice() {
        // The ad SDK asks for the advertising-id service, which this device lacks.
        shadowOf(getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(getApplication().getPackageManager()).installPackage(youtube);
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper until condition holds: network answers and background threads reach
     * the screens through it.
     */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
