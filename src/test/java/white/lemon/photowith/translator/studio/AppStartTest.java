/*
 * Starts the app from its launcher intent under Robolectric and checks the splash timing. Nothing
 * starts before about three seconds, FirstActivity starts once just after that, and pressing back
 * on the splash cancels the pending start. Time moves only by idling the main looper, so every
 * wait here is simulated.
 */
package white.lemon.photowith.translator.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import white.lemon.photowith.translator.studio.utils.ScreenSize;

/**
 * The README's start: the app starts from its launcher as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {
    @Test
    public void launcherShowsSplashThenOpensFirstActivityOnce() {
        // Application setup runs before any activity is built, so the stored height must already
        // equal the display metrics.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels, ScreenSize.heightPixels);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        System.out.println("Started " + splash.get().getLocalClassName());

        // Idling 2900 ms and then 200 ms brackets the splash delay: nothing has started at 2.9 s,
        // and exactly one start has happened by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
        System.out.println("Opened " + first.getLocalClassName());

        // Ten more seconds with no new start shows that the delayed start fires only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // The activity is destroyed after back so that the check covers a start that was
        // cancelled, not one that was merely late.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
