/*
 * Shares one StandInServer across all tests of a class that extends this one. The server is
 * started before the class's first test and stopped after its last. The helpers drive
 * Robolectric's paused main looper while background threads finish: waitUntil polls a condition,
 * idle waits a fixed span, and goOffline removes the active network.
 */
package white.lemon.photowith.translator.studio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the stand-in server for the tests that extend it, and the main looper while background
 * work (tasks, server replies) finishes.
 */
class TestSupport {
    /**
     * Static so the class-level start and stop hooks and every test share it; a test that stops it
     * must assign a new one.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each running 20 ms of looper time and sleeping 20 ms of real time,
        // so about 10 s before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked again because the loop also ends when the count runs out.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void idle(long millis) throws InterruptedException {
        // Rounds up to whole 50 ms steps, so idle(120) runs three steps (150 ms); idle(0) does
        // nothing.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
