/*
 * Drives MainActivity under Robolectric against the shared StandInServer, from the start page
 * through the translation page, language dialogs, speech, clipboard, share, back and settings.
 * startPage builds the activity and waits until R.id.frame holds a TranslationFragment. translate
 * types text, clicks convert and waits for the TranslateFragment. languageList, pick and shown
 * inspect the DialogPlus list that the language rows open. freshInstall clears UiUtils' static
 * preferences before each test so no test sees another's stored values.
 */
package white.lemon.photowith.translator.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static white.lemon.photowith.translator.studio.TestSupport.idle;
import static white.lemon.photowith.translator.studio.TestSupport.waitUntil;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;
import white.lemon.photowith.translator.studio.screens.MainActivity;
import white.lemon.photowith.translator.studio.screens.SettingsActivity;
import white.lemon.photowith.translator.studio.screens.translation.TranslateFragment;
import white.lemon.photowith.translator.studio.screens.translation.TranslationFragment;
import white.lemon.photowith.translator.studio.utils.UiUtils;

/**
 * The translator from MainActivity's start: languages, swap, translate, listen, speak, copy and
 * share, back and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest extends TestSupport {
    private MainActivity main;

    @Before
    public void freshInstall() throws Exception {
        // UiUtils keeps the preferences of the first app it met: each test is a fresh install.
        java.lang.reflect.Field preferences = UiUtils.class.getDeclaredField("preferences");
        // The field is looked up by name, so renaming it in UiUtils makes every test here fail
        // during setup.
        preferences.setAccessible(true);
        // The receiver is null because the field is static.
        preferences.set(null, null);
    }

    private Fragment startPage() throws InterruptedException {
        // setup() runs create, start and resume, but the first fragment appears later, hence the
        // wait below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fails with "timed out" if the start page never appears within about 10 s.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof TranslationFragment);
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private TranslateFragment translate(String text) throws InterruptedException {
        startPage();
        ((EditText) main.findViewById(R.id.text_input_text)).setText(text);
        // Convert replaces the start page with the translation page; the new fragment is read only
        // after the wait.
        main.findViewById(R.id.layout_convert).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof TranslateFragment);
        return (TranslateFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String output() throws InterruptedException {
        // The translation arrives from the server on another thread, so an empty output means "not
        // yet"; a reply that never comes fails the wait.
        waitUntil(() -> text(R.id.text_output_text).length() > 0);
        return text(R.id.text_output_text);
    }

    /** The list dialog shown last: DialogPlus adds it to the activity's content. */
    private View languageList() {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The newest child is taken, so a dialog opened after an earlier one is the one returned.
        View dialog = content.getChildAt(content.getChildCount() - 1);
        // Asserting the id makes the test fail here, rather than later on a null list, if
        // something other than the dialog was added last.
        assertEquals(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container, dialog.getId());
        return dialog;
    }

    private static boolean isShowing(View dialog) {
        // A dismissed dialog is detached from the content view, so a null parent means closed.
        return dialog.getParent() != null;
    }

    private static ListView list(View dialog) {
        return dialog.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_list);
    }

    private static void pick(View dialog, String language) {
        ListView list = list(dialog);
        // Footer rows are counted by getCount but hold no language, so they are skipped; the same
        // bound is used in shown.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (list.getItemAtPosition(i).equals(language)) {
                // The item view is built from the adapter so the click listener receives a real
                // view, with the position also passed as the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(language + " not listed");
    }

    private static ArrayList<Object> shown(ListView list) {
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            items.add(list.getItemAtPosition(i));
        }
        return items;
    }

    /**
     * Filtering with "o" drops the "Popular" and "Others" headers; "Ge" leaves only German.
     * Picking one input language closes the dialog and stores its code as the row's tag. In the
     * output dialog, picking the two headers keeps it open, and Done closes it with Hindi
     * unchanged.
     */
    @Test
    public void languageListFiltersPicksAndCloses() throws Exception {
        startPage();
        main.findViewById(R.id.layout_text_input_language).performClick();
        View dialog = languageList();
        assertTrue(isShowing(dialog));
        ((EditText) dialog.findViewById(R.id.text_search_text)).setText("o");
        waitUntil(() -> !shown(list(dialog)).contains("Popular"));
        assertFalse(shown(list(dialog)).contains("Others"));
        ((EditText) dialog.findViewById(R.id.text_search_text)).setText("Ge");
        waitUntil(() -> shown(list(dialog)).equals(Arrays.asList("German")));
        pick(dialog, "German");
        waitUntil(() -> !isShowing(dialog));
        assertEquals("German", text(R.id.text_input_language));
        assertEquals("de", main.findViewById(R.id.text_input_language).getTag());

        main.findViewById(R.id.layout_text_output_language).performClick();
        View outputs = languageList();
        pick(outputs, "Popular");
        pick(outputs, "Others");
        assertTrue(isShowing(outputs));
        outputs.findViewById(R.id.button_done).performClick();
        waitUntil(() -> !isShowing(outputs));
        assertEquals("Hindi", text(R.id.text_output_language));
        assertEquals("hi", main.findViewById(R.id.text_output_language).getTag());
    }

    @Test
    public void swapExchangesTheLanguagesOnceAtATime() throws Exception {
        startPage();
        View swap = main.findViewById(R.id.layout_interchange);
        // Swap is disabled while the input is Detect Language, which the start page begins with.
        assertFalse(swap.isClickable());
        main.findViewById(R.id.layout_text_input_language).performClick();
        pick(languageList(), "English");
        assertTrue(swap.isClickable());
        swap.performClick();
        // The second click, right after the first, does not swap back: after 300 ms the languages
        // are exchanged only once.
        swap.performClick();
        idle(300);
        assertEquals("Hindi", text(R.id.text_input_language));
        assertEquals("hi", main.findViewById(R.id.text_input_language).getTag());
        assertEquals("English", text(R.id.text_output_language));
        assertEquals("en", main.findViewById(R.id.text_output_language).getTag());
        // After 900 ms in all, swap takes clicks again and exchanges the pair back.
        idle(600);
        swap.performClick();
        idle(300);
        assertEquals("English", text(R.id.text_input_language));
        assertEquals("hi", main.findViewById(R.id.text_output_language).getTag());

        main.findViewById(R.id.layout_text_input_language).performClick();
        pick(languageList(), "Detect Language");
        // Choosing Detect Language as input disables swap again.
        assertFalse(swap.isClickable());
    }

    @Test
    public void convertOpensThePageWithTheTranslation() throws Exception {
        // The defaults are Detect Language to Hindi; the Hindi text is the server's reply for this
        // input.
        translate("hello friend");
        assertEquals("hello friend", text(R.id.text_input_text));
        assertEquals("Detect Language", text(R.id.text_input_language));
        assertEquals("Hindi", text(R.id.text_output_language));
        assertEquals("नमस्ते दोस्त", output());

        main.findViewById(R.id.layout_text_output_language).performClick();
        pick(languageList(), "French");
        // Changing the output language and converting on the translation page retranslates in
        // place.
        main.findViewById(R.id.layout_convert).performClick();
        waitUntil(() -> text(R.id.text_output_text).equals("bonjour ami"));
    }

    @Test
    public void blankInputAndServerErrorsShowToasts() throws Exception {
        startPage();
        ((EditText) main.findViewById(R.id.text_input_text)).setText("   ");
        main.findViewById(R.id.layout_convert).performClick();
        assertEquals(main.getString(R.string.error_input_something), ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof TranslationFragment);

        translate("good morning");
        output();
        main.findViewById(R.id.layout_text_output_language).performClick();
        pick(languageList(), "Japanese");
        main.findViewById(R.id.layout_convert).performClick();
        // The server's error message for an unsupported pair is shown as the toast text itself.
        waitUntil(() -> "Language pair en-ja is not supported".equals(ShadowToast.getTextOfLatestToast()));

        // With the server down, the request fails and the app's generic service error toast is
        // shown.
        server.stop();
        try {
            main.findViewById(R.id.layout_convert).performClick();
            waitUntil(() -> main.getString(R.string.error_service_error).equals(ShadowToast.getTextOfLatestToast()));
            // The page is left while its request is pending: the failure finds no page to show on.
            main.findViewById(R.id.layout_convert).performClick();
            main.getSupportFragmentManager().popBackStackImmediate();
            // Gives the failed request time to finish after its page was popped; the test passes
            // if nothing throws.
            idle(1000);
        } finally {
            // Reassigned so the class's stop hook stops the new server rather than the stopped
            // one.
            server = StandInServer.start();
        }
    }

    @Test
    public void listenSpeaksInTheOutputLanguage() throws Exception {
        translate("good morning");
        String spoken = output();
        // Listen speaks the output through TextToSpeech with the locale set to the output
        // language's code.
        main.findViewById(R.id.layout_listen).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(spoken, tts.getLastSpokenText());
        assertEquals("hi", tts.getCurrentLanguage().getLanguage());
        // The second listen button speaks the input text instead.
        main.findViewById(R.id.layout_listen_1).performClick();
        assertEquals("good morning", tts.getLastSpokenText());

        ((TextView) main.findViewById(R.id.text_output_text)).setText("");
        main.findViewById(R.id.layout_listen).performClick();
        // Clearing the output makes listen show a toast instead of speaking.
        assertEquals(main.getString(R.string.error_output_something), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakPutsTheFirstResultInTheInput() throws Exception {
        startPage();
        main.findViewById(R.id.layout_text_input_language).performClick();
        pick(languageList(), "Hindi");
        main.findViewById(R.id.layout_speak).performClick();
        // Speak starts the recognizer for a result, with the input language's code as
        // EXTRA_LANGUAGE.
        Intent speech = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        assertEquals("hi", speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("namaste", "namastey")));
        // Of several results, only the first is put into the input.
        shadowOf(main).receiveResult(speech, Activity.RESULT_OK, result);
        assertEquals("namaste", text(R.id.text_input_text));

        // With activity checking on, the recognizer intent resolves to nothing, so speak shows the
        // not-supported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.layout_speak).performClick();
        assertEquals(main.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // On the translation page, speak uses the language picked there.
        translate("hello");
        main.findViewById(R.id.layout_text_input_language).performClick();
        pick(languageList(), "German");
        main.findViewById(R.id.layout_speak).performClick();
        assertEquals("de", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void paddingForTheNavigationBarIsInDensityPixels() {
        // xhdpi has density 2.0, so 170 dp becomes 340 px.
        assertEquals(340, UiUtils.toPixels(170));
    }

    @Test
    public void longPressCopiesAndShareSendsTheTranslation() throws Exception {
        translate("hello");
        String translation = output();
        // A long press on the output copies it to the clipboard and confirms with a toast.
        main.findViewById(R.id.text_output_text).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(translation, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.layout_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the input language's name, "=>", the translation, then a line with a
        // store link built from the package name.
        assertEquals("Detect Language=>" + translation + "\nDownload It! Try this Application https://play.google.com/store/apps/details?id="
                + main.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backLeavesTheTranslatorOrPopsAPage() throws Exception {
        startPage();
        // The arrow on the start page finishes the activity.
        main.findViewById(R.id.arrow).performClick();
        assertTrue(main.isFinishing());

        translate("hello");
        // With only the translation page on the back stack, back finishes the activity instead of
        // returning to the start page.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        translate("hello");
        main.showPage("good", "English", "en", "Hindi", "hi");
        // The fragment transaction from showPage runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        // With two entries on the back stack, back pops one and the activity stays.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void settingsMovesTheCheckAndRestartsInTheNewLanguage() throws Exception {
        startPage();
        // After the start page has loaded, the "first" preference reads "false".
        assertEquals("false", UiUtils.getPreference(main, "first"));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        SettingsActivity settings = controller.get();
        // A nonzero height shows the settings layout was measured and laid out.
        assertTrue(settings.findViewById(R.id.linear_arabic).getHeight() > 0);
        assertEquals(R.drawable.ic_check, shadowOf(((android.widget.ImageView) settings.findViewById(R.id.englishLang)).getDrawable()).getCreatedFromResId());
        // Tapping a language row moves the check from English to German.
        settings.findViewById(R.id.linear_german).performClick();
        assertEquals(R.drawable.ic_check, shadowOf(((android.widget.ImageView) settings.findViewById(R.id.germanLang)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_uncheck, shadowOf(((android.widget.ImageView) settings.findViewById(R.id.englishLang)).getDrawable()).getCreatedFromResId());
        // Back from settings after a change stores "de", finishes both activities and starts
        // MainActivity with the "restart" extra.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals("restart", restart.getStringExtra("restart"));
        assertEquals("de", settings.getCurrentLanguage().getLanguage());

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertTrue(restarted.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof TranslationFragment);
        // The restarted activity opens the start page with German resources.
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());

        SettingsActivity unchanged = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A later settings screen shows the stored German as checked.
        assertEquals(R.drawable.ic_check, shadowOf(((android.widget.ImageView) unchanged.findViewById(R.id.germanLang)).getDrawable()).getCreatedFromResId());
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());
        // Back without a change finishes settings and starts nothing.
        assertEquals(null, shadowOf(unchanged).getNextStartedActivity());
    }
}
