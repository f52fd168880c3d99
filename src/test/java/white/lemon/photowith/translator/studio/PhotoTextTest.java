/*
 * Checks photo-to-text on both the start page and the translation page of MainActivity. The photo
 * tile asks for whichever storage and camera permissions are missing, opens an image chooser, and
 * puts the recognised text into the input. Images are drawn with AWT into temporary PNG files.
 * Permission and chooser results are fed back through Robolectric in the form the system returns
 * them, and each test repeats its steps on both pages, with a fresh MainActivity each time.
 */
package white.lemon.photowith.translator.studio;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static white.lemon.photowith.translator.studio.TestSupport.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import white.lemon.photowith.translator.studio.screens.MainActivity;
import white.lemon.photowith.translator.studio.screens.translation.TranslateFragment;
import white.lemon.photowith.translator.studio.screens.translation.TranslationFragment;

/**
 * Photo text into the input, on the start page and on the translation page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTextTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            READ = Manifest.permission.READ_EXTERNAL_STORAGE, CAMERA = Manifest.permission.CAMERA;

    /**
     * Sets the app's permission state before a tap, so the page can find some permissions held and
     * others missing.
     */
    private static void permissions(boolean granted, String... names) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        }
    }

    /** The start page, or with translatePage the translation page opened from it. */
    private static Fragment open(boolean translatePage) throws InterruptedException {
        // The start page is a TranslationFragment in R.id.frame; showPage with empty text and the
        // English to Hindi pair swaps in a TranslateFragment. Each swap is waited for before the
        // fragment is returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof TranslationFragment);
        if (translatePage) {
            main.showPage("", "English", "en", "Hindi", "hi");
            waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof TranslateFragment);
        }
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static TextView input(Fragment page) {
        return page.getView().findViewById(R.id.text_input_text);
    }

    private static void tapPhoto(Fragment page) {
        page.getView().findViewById(R.id.layout_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the permission request as the system's permission screen does; returns what was asked. */
    private static String[] answer(Activity activity, int... results) {
        // The answer reuses the names from the last request, so the results passed in must line up
        // with those names one by one, in the same order.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Idling lets the result reach the page's permission handling before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    /** Picks the given image in the chooser the page opened. */
    private static void pick(Activity activity, Uri image) {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Uri png(String... lines) throws IOException {
        // A white 1000 by 400 image with each line drawn in black 72-point bold serif. Baselines
        // start at 150 and are 130 px apart, so two lines sit at 150 and 280; with no lines the
        // image stays blank.
        BufferedImage image = new BufferedImage(1000, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1000, 400);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SERIF, Font.BOLD, 72));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 60, 150 + 130 * i);
        }
        g.dispose();
        File file = File.createTempFile("photo", ".png");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void printedTextLandsInTheInputOnBothPages() throws Exception {
        Uri photo = png("HELLO WORLD", "GOOD MORNING");
        permissions(true, WRITE, READ, CAMERA);
        for (boolean translatePage : new boolean[]{false, true}) {
            Fragment page = open(translatePage);
            tapPhoto(page);
            pick(page.getActivity(), photo);
            String text = input(page).getText().toString();
            // Two printed lines must reach the input as a single line with no newline; after
            // spaces are collapsed and the text is uppercased, the words must read in order.
            assertEquals(-1, text.indexOf('\n'));
            assertEquals("HELLO WORLD GOOD MORNING", text.trim().replaceAll(" +", " ").toUpperCase());
        }
    }

    @Test
    public void permissionsAskForTheMissingOnesThenPickExplainOrSendToSettings() throws Exception {
        for (boolean translatePage : new boolean[]{false, true}) {
            Fragment page = open(translatePage);
            Activity activity = page.getActivity();
            permissions(true, CAMERA);
            permissions(false, WRITE, READ);
            tapPhoto(page);
            // With only write and read missing, only those two are requested, in that order, and
            // granting both leads straight to the chooser.
            assertArrayEquals(new String[]{WRITE, READ}, answer(activity, PERMISSION_GRANTED, PERMISSION_GRANTED));
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

            // A refusal the system would still explain: the dialog, whose OK asks again.
            permissions(false, CAMERA);
            // With a rationale due for the camera, refusing it raises the explanation dialog.
            // Write and read are granted before OK, so the repeated request asks for the camera
            // alone.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
            tapPhoto(page);
            // Three results are given because three permissions are requested this time; only the
            // camera is refused.
            answer(activity, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Permission required for this app", shadowOf(dialog).getMessage().toString());
            permissions(true, WRITE, READ);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Refused for good: only the settings toast.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
            // Without a rationale the refusal is treated as final: a toast points to settings and
            // no chooser is started.
            assertArrayEquals(new String[]{CAMERA}, answer(activity, PERMISSION_DENIED));
            assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }

    @Test
    public void imageWithoutTextKeepsTheInput() throws Exception {
        permissions(true, WRITE, READ, CAMERA);
        for (boolean translatePage : new boolean[]{false, true}) {
            Fragment page = open(translatePage);
            // Text set beforehand must survive a blank image, which produces the scan-failed
            // toast.
            input(page).setText("keep me");
            tapPhoto(page);
            pick(page.getActivity(), png());
            assertEquals("Scan Failed: Found nothing to scan", ShadowToast.getTextOfLatestToast());
            assertEquals("keep me", input(page).getText().toString());
        }
    }

    @Test
    public void imageThatCannotLoadShowsItsToast() throws Exception {
        permissions(true, WRITE, READ, CAMERA);
        for (boolean translatePage : new boolean[]{false, true}) {
            Fragment page = open(translatePage);
            tapPhoto(page);
            // A file Uri for a path in the temporary directory that does not exist makes loading
            // fail, and the page reports it with a toast.
            pick(page.getActivity(), Uri.fromFile(new File(System.getProperty("java.io.tmpdir"), "no-such-photo.png")));
            assertEquals("Failed to load Image", ShadowToast.getTextOfLatestToast());
        }
    }
}
