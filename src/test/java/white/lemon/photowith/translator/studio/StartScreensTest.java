/*
 * Exercises the screens around the start: FirstActivity's grid of other apps fetched from the test
 * server, the store prompt behind a tile, the privacy page, the menu, and the exit screen with its
 * rate, privacy, no and yes buttons. The server's apps reply is swapped per test through a file
 * and restored after each test, and goOffline sets up the offline cases. Started intents are
 * followed through Robolectric's shadows, and dialogs and toasts are read back from its record of
 * the latest shown.
 */
package white.lemon.photowith.translator.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static white.lemon.photowith.translator.studio.TestSupport.goOffline;
import static white.lemon.photowith.translator.studio.TestSupport.idle;
import static white.lemon.photowith.translator.studio.TestSupport.waitUntil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import white.lemon.photowith.translator.studio.screens.MainActivity;
import white.lemon.photowith.translator.studio.utils.Languages;
import white.lemon.photowith.translator.studio.utils.TwoWayGridView;

/**
 * The start screens: other apps, opening one in the store, privacy, start and the exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends TestSupport {
    /**
     * The four names in the default reply file. Tests compare them with containsAll, so the order
     * the grid shows them in does not matter.
     */
    private static final List<String> OTHER_APPS = Arrays.asList("Quick Notes", "Photo Frames", "Daily Weather", "Simple Calculator");
    /**
     * Restores the default reply after tests that replace it, so every test starts with the four
     * apps.
     */
    @After
    public void defaultApps() {
        server.setAppsFile(Path.of("stubs", "apps.json"));
    }

    /**
     * Inflates each tile with no parent and reads its name view, giving the names in adapter
     * order.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, null).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /**
     * The grid gets its adapter only after the reply has been handled, so the helper waits for it.
     */
    private static TwoWayGridView grid(Activity activity, int id) throws InterruptedException {
        TwoWayGridView grid = activity.findViewById(id);
        waitUntil(() -> grid.getAdapter() != null);
        return grid;
    }

    /**
     * A tile click raises the store prompt, taken as the most recently shown dialog.
     */
    private static AlertDialog tapTile(TwoWayGridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling lets the button's work, such as starting an activity, finish before the caller
     * checks.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstActivityShowsTheOtherAppsOnline() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.link_layout).getVisibility());
        TwoWayGridView grid = grid(first, R.id.start_app_list);
        List<String> shown = names(grid.getAdapter());
        assertEquals(4, shown.size());
        assertTrue(shown.containsAll(OTHER_APPS));
        View tile = grid.getAdapter().getView(0, null, grid);
        // The first tile's icon view must already hold a drawable.
        assertNotNull(((ImageView) tile.findViewById(R.id.ivApp)).getDrawable());
    }

    @Test
    public void offlineHidesTheLinksAndSendsNothing() throws Exception {
        // Offline, after half a second of idling, the links section is gone, no adapter is set and
        // the app list is still empty.
        goOffline();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle(500);
        assertEquals(View.GONE, first.findViewById(R.id.link_layout).getVisibility());
        assertNull(((TwoWayGridView) first.findViewById(R.id.start_app_list)).getAdapter());
        assertTrue(first.allApps.isEmpty());
    }

    @Test
    public void replyMissingAKeyKeepsTheAppsBeforeIt() throws Exception {
        // The third entry has no PkgName. Only the two apps before it are shown, so both the entry
        // without the key and the valid one after it are dropped.
        Path reply = Files.createTempFile("apps", ".json");
        Files.writeString(reply, "{\"data\":[{\"AppName\":\"A\",\"PkgName\":\"a.a\",\"AppIcon\":\"x\"},"
                + "{\"AppName\":\"B\",\"PkgName\":\"b.b\",\"AppIcon\":\"y\"},{\"AppName\":\"C\",\"AppIcon\":\"z\"},"
                + "{\"AppName\":\"D\",\"PkgName\":\"d.d\",\"AppIcon\":\"w\"}]}");
        server.setAppsFile(reply);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        List<String> shown = names(grid(first, R.id.start_app_list).getAdapter());
        assertEquals(2, shown.size());
        assertTrue(shown.containsAll(Arrays.asList("A", "B")));
    }

    @Test
    public void replyThatIsNotJsonShowsNoGrid() throws Exception {
        Path reply = Files.createTempFile("apps", ".json");
        // A body that is not JSON leaves the grid without an adapter and does not close the
        // screen.
        Files.writeString(reply, "<html>busy</html>");
        server.setAppsFile(reply);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle(1000);
        assertNull(((TwoWayGridView) first.findViewById(R.id.start_app_list)).getAdapter());
        assertFalse(first.isFinishing());
    }

    @Test
    public void tappingATileAsksThenOpensTheStore() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TwoWayGridView grid = grid(first, R.id.start_app_list);
        // The app at position 1 in shuffledApps is the one behind tile 1, so its name and package
        // drive the expected text and link.
        Languages.Language app = first.shuffledApps.get(1);
        AlertDialog dialog = tapTile(grid, 1);
        assertEquals("Do you want to open " + app.getName() + " in Google Play Store?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Yes starts a view intent with the market scheme for that app's package.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), next(first).getDataString());

        // No store: the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, only this registered browser resolves a default-category http
        // VIEW intent. The market intent has no handler, so the screen falls back to the web store
        // address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("web", "web.Browser"));
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("web", "web.Browser"), web);
        press(tapTile(grid, 1), DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), next(first).getDataString());

        dialog = tapTile(grid, 1);
        // No closes the prompt and starts nothing.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(next(first));
    }

    @Test
    public void privacyOpensThePolicyPage() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        grid(first, R.id.start_app_list);
        // The privacy text opens PolicyActivity, which loads its fixed policy URL into the web
        // view; back then finishes that page.
        first.findViewById(R.id.ads_policy_txt).performClick();
        Intent policy = next(first);
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());

        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, policy).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("http://www.policyhost.example/studio/privacy/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void policyPageOfflineShowsAToast() {
        // Offline, the policy page shows a toast and loads no URL at all.
        goOffline();
        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals("Please Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void startOpensTheMenuAndItsTwoTiles() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Start opens the menu, whose two tiles open the translator and the dictionary.
        first.findViewById(R.id.start_btn).performClick();
        Intent select = next(first);
        assertEquals(Select_Activity.class.getName(), select.getComponent().getClassName());

        Select_Activity menu = Robolectric.buildActivity(Select_Activity.class, select).setup().get();
        menu.findViewById(R.id.img_translator).performClick();
        assertEquals(MainActivity.class.getName(), next(menu).getComponent().getClassName());
        menu.findViewById(R.id.img_dicitionary).performClick();
        assertEquals(Dictionary_Activity.class.getName(), next(menu).getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitScreenWithItsButtons() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Back on the first screen finishes it and opens the exit screen.
        first.onBackPressed();
        assertTrue(first.isFinishing());
        Intent exitIntent = next(first);
        assertEquals(Exit_Activity.class.getName(), exitIntent.getComponent().getClassName());

        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class, exitIntent).setup().get();
        assertTrue(names(grid(exit, R.id.rvAppList).getAdapter()).containsAll(OTHER_APPS));
        // Rate opens the store page for this app's own package and privacy opens the policy page;
        // neither finishes the exit screen.
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=" + exit.getPackageName(), next(exit).getDataString());
        exit.findViewById(R.id.btnPrivacy).performClick();
        assertEquals(PolicyActivity.class.getName(), next(exit).getComponent().getClassName());
        assertFalse(exit.isFinishing());

        // With activity checks on and no store handler registered, rate shows a toast instead of
        // starting anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // No goes back to the first screen and finishes the exit screen.
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(FirstActivity.class.getName(), next(exit).getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitYesAndBackEndTheApp() {
        // Runs once for the yes button and once, marked by 0, for back.
        for (int button : new int[]{R.id.btnYes, 0}) {
            Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
            // Killed processes are cleared so that wasKilled reflects only this pass.
            ShadowProcess.clearKilledProcesses();
            int[] status = {-1};
            // The security manager records the exit status and throws, so System.exit does not end
            // the test JVM. checkPermission is overridden empty so that nothing else is blocked
            // while it is installed.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkExit(int code) {
                    status[0] = code;
                    throw new SecurityException("exit");
                }

                @Override
                public void checkPermission(Permission perm) {
                }
            });
            try {
                if (button != 0) {
                    exit.findViewById(button).performClick();
                } else {
                    exit.onBackPressed();
                }
            } catch (SecurityException expected) {
            } finally {
                System.setSecurityManager(null);
            }
            // Both paths must call exit with status 0 and kill this process.
            assertEquals(0, status[0]);
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    @Test
    public void exitScreenOfflineShowsTheAlert() {
        goOffline();
        Robolectric.buildActivity(Exit_Activity.class).setup();
        // Offline, the exit screen shows an alert asking for a connection.
        assertEquals("Please Connect Internet !!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
