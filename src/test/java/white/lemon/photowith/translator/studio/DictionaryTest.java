/*
 * Drives the dictionary screens under Robolectric. The menu opens the dictionary, whose list loads
 * 208 words; the custom keyboard types into whichever box was touched last; and the search box
 * filters the list by prefix. Tapping a row opens the meaning screen and adds a history row, and
 * the history screen lists, filters, reopens and deletes those rows. Helpers follow each started
 * intent by building the next activity from it, and history rows are counted straight from the
 * database.
 */
package white.lemon.photowith.translator.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static white.lemon.photowith.translator.studio.TestSupport.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import white.lemon.photowith.translator.studio.utils.SelectionState;

/**
 * The dictionary's words and keyboard, its search, and the history.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Builds the menu, taps the dictionary tile and builds the dictionary from the intent that tap
     * started. The list is not full at once, so the helper waits until the adapter holds all 208
     * words before returning.
     */
    private static Dictionary_Activity openDictionary() throws InterruptedException {
        Select_Activity menu = Robolectric.buildActivity(Select_Activity.class).setup().get();
        menu.findViewById(R.id.img_dicitionary).performClick();
        Dictionary_Activity dictionary = Robolectric.buildActivity(Dictionary_Activity.class, next(menu)).setup().get();
        ListView list = dictionary.findViewById(R.id.searchlist);
        waitUntil(() -> list.getAdapter().getCount() == 208);
        return dictionary;
    }

    /**
     * Robolectric pops the intent it returns, so each call sees only starts made after the
     * previous call.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    /**
     * A single ACTION_DOWN at the origin is all these screens need to switch the keyboard's target
     * and show it; no up event is sent.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects each item's subtitle, which holds the Hindi word, so lists can be compared as plain
     * string lists in adapter order.
     */
    private static List<String> words(ListView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            words.add(((SelectionState) list.getAdapter().getItem(i)).getSubtitle());
        }
        return words;
    }

    /**
     * Clicks the row at position, using the position as the id too. It then checks that the
     * meaning screen was the activity started, and builds that screen, which is the step that
     * writes the history row.
     */
    private static HindiToEnglishMeaningActivity openMeaning(Activity from, int position) {
        ListView list = from.findViewById(R.id.searchlist);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent meaning = next(from);
        assertEquals(HindiToEnglishMeaningActivity.class.getName(), meaning.getComponent().getClassName());
        return Robolectric.buildActivity(HindiToEnglishMeaningActivity.class, meaning).setup().get();
    }

    /**
     * History is reached through the options menu, so the handler must report the item as consumed
     * before the started intent is followed.
     */
    private static HistoryActivity openHistory(Dictionary_Activity dictionary) {
        assertTrue(dictionary.onOptionsItemSelected(new RoboMenuItem(R.id.menu_history)));
        return Robolectric.buildActivity(HistoryActivity.class, next(dictionary)).setup().get();
    }

    /**
     * Opens a separate helper on the same history database, so the count reflects exactly what the
     * screens wrote; the cursor and helper are closed before returning.
     */
    private static int historyRows() {
        HistoryDatabaseHelper history = new HistoryDatabaseHelper(RuntimeEnvironment.getApplication(), "history", null, 2);
        Cursor rows = history.getAllHistory();
        int count = rows.getCount();
        rows.close();
        history.close();
        return count;
    }

    /**
     * Choosing delete only raises a confirmation dialog with this message; the caller decides
     * which button to press.
     */
    private static AlertDialog deleteHistory(HistoryActivity history) {
        assertTrue(history.onOptionsItemSelected(new RoboMenuItem(R.id.menu_history_delete)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete history", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void dictionaryLoadsItsWordsAndTheKeyboardTypes() throws Exception {
        Dictionary_Activity dictionary = openDictionary();
        EditText box = dictionary.findViewById(R.id.searchbox);
        View keyboard = dictionary.findViewById(R.id.xK1);
        // The keyboard starts hidden and appears only once the search box is touched.
        assertEquals(View.INVISIBLE, keyboard.getVisibility());
        touch(box);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Two letter keys from two different key sets, then a space, then the number set's key at
        // the same xQ position, give a two-letter word, a space and a digit.
        press(dictionary, R.id.xQ, R.id.xChange, R.id.xT, R.id.xSpace, R.id.xNum, R.id.xQ);
        assertEquals("कम १", box.getText().toString());
        // Two backspaces remove the digit and then the space, leaving the two-letter word.
        press(dictionary, R.id.xBack, R.id.xBack);
        assertEquals("कम", box.getText().toString());
        press(dictionary, R.id.xDone);
        assertEquals(View.INVISIBLE, keyboard.getVisibility());

        // The shipped words are copied in once; opening them again keeps the open database.
        DictionaryDatabaseHelper words = new DictionaryDatabaseHelper(dictionary, "eng_hin_dict", null, 2);
        // The first handle is kept so that the check can see that the second getReadableDatabase
        // call did not close it.
        SQLiteDatabase open = words.getReadableDatabase();
        words.getReadableDatabase();
        assertTrue(open.isOpen());
        words.close();
    }

    @Test
    public void searchFiltersClearsAndOpensTheMeaning() throws Exception {
        Dictionary_Activity dictionary = openDictionary();
        EditText box = dictionary.findViewById(R.id.searchbox);
        ListView list = dictionary.findViewById(R.id.searchlist);
        View clear = dictionary.findViewById(R.id.searchBoxCancel);
        // Appending fires the box's text watcher at once, so the list is filtered to the eight
        // words with this prefix, in the adapter's order.
        box.append("कम");
        assertEquals(Arrays.asList("कम", "कमल", "कमरा", "कमीज़", "कमाई", "कमज़ोर", "कमर", "कमी"), words(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        // Clearing empties the box, hides the list and hides the clear button itself.
        clear.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.INVISIBLE, clear.getVisibility());

        box.append("पा");
        // Position 1 indexes the filtered list, not the full one. History starts empty in each
        // test, so opening this word leaves exactly one row.
        HindiToEnglishMeaningActivity meaning = openMeaning(dictionary, 1);
        assertEquals("पाठ", text(meaning, R.id.text_hindi));
        assertEquals("lesson", text(meaning, R.id.text_english));
        assertEquals(1, historyRows());
    }

    @Test
    public void historyListsFiltersOpensDeletesAndCloses() throws Exception {
        Dictionary_Activity dictionary = openDictionary();
        EditText box = dictionary.findViewById(R.id.searchbox);
        box.append("पा");
        openMeaning(dictionary, 1);
        // setText replaces the earlier prefix instead of adding to it, so the second opened word
        // comes from a new filter.
        box.setText("कम");
        openMeaning(dictionary, 1);

        HistoryActivity history = openHistory(dictionary);
        ListView list = history.findViewById(R.id.searchlist);
        // History lists the words in the order they were opened.
        assertEquals(Arrays.asList("पाठ", "कमल"), words(list));
        ((EditText) history.findViewById(R.id.searchbox)).append("क");
        // One letter typed into the history search keeps only the entry that starts with it.
        assertEquals(Arrays.asList("कमल"), words(list));
        assertEquals("lotus", text(openMeaning(history, 0), R.id.text_english));
        // Touching the other box moves the keyboard's target, so the typed letter goes only there,
        // while the search box keeps the letter appended earlier.
        touch(history.findViewById(R.id.et1));
        press(history, R.id.xQ);
        assertEquals("क", text(history, R.id.et1));
        assertEquals("क", text(history, R.id.searchbox));

        // Confirming removes every row and finishes the history screen; idling lets the dialog's
        // queued work run before the checks.
        deleteHistory(history).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, historyRows());
        assertTrue(history.isFinishing());

        // A history screen opened after the deletion shows an empty list, and back finishes it.
        HistoryActivity again = openHistory(dictionary);
        assertTrue(words((ListView) again.findViewById(R.id.searchlist)).isEmpty());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void changeAndNumberKeysSwitchTheThreeSetsAndTypeIntoTheFocusedBox() throws Exception {
        Dictionary_Activity dictionary = openDictionary();
        EditText other = dictionary.findViewById(R.id.et1);
        Button key = dictionary.findViewById(R.id.xQ);
        View change = dictionary.findViewById(R.id.xChange);
        touch(other);
        // Backspace on an empty box leaves it empty instead of failing.
        press(dictionary, R.id.xBack);
        assertEquals("", other.getText().toString());

        // Each step may press a switch key, then checks xQ's label and whether xChange is shown,
        // then types xQ. The first change moves to a second letter set and the second change moves
        // back. Number shows a digit and hides change, and number again shows the second set's
        // label.
        int[] switches = {0, R.id.xChange, R.id.xChange, R.id.xNum, R.id.xNum};
        int[] changeShown = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE};
        String labels = "कपक१प";
        for (int i = 0; i < switches.length; i++) {
            if (switches[i] != 0) {
                press(dictionary, switches[i]);
            }
            assertEquals(labels.substring(i, i + 1), key.getText().toString());
            assertEquals(changeShown[i], change.getVisibility());
            key.performClick();
        }
        // All five typed labels landed in the touched box and none in the search box.
        assertEquals(labels, other.getText().toString());
        assertEquals("", text(dictionary, R.id.searchbox));
    }

    @Test
    public void filterNarrowsByPrefixStepByStep() throws Exception {
        Dictionary_Activity dictionary = openDictionary();
        EditText box = dictionary.findViewById(R.id.searchbox);
        ListView list = dictionary.findViewById(R.id.searchlist);
        box.requestFocus();
        // Each appended letter narrows the matches from 19 to 8 to 1 to 0, and every remaining
        // word starts with the whole box text.
        String[] typed = {"क", "म", "ल", "ा"};
        int[] counts = {19, 8, 1, 0};
        for (int i = 0; i < typed.length; i++) {
            box.append(typed[i]);
            assertEquals(counts[i], list.getAdapter().getCount());
            for (String word : words(list)) {
                assertTrue(word.startsWith(box.getText().toString()));
            }
        }
        // Two backspaces bring the prefix back to two letters, and with it the eight matches.
        press(dictionary, R.id.xBack, R.id.xBack);
        assertEquals(8, list.getAdapter().getCount());
    }

    @Test
    public void aWordJoinsTheHistoryOnlyOnce() throws Exception {
        Dictionary_Activity dictionary = openDictionary();
        ((EditText) dictionary.findViewById(R.id.searchbox)).append("घ");
        // Opening the same word twice still leaves one history row, while a different word adds a
        // second one.
        openMeaning(dictionary, 2);
        openMeaning(dictionary, 2);
        assertEquals(1, historyRows());
        openMeaning(dictionary, 0);
        assertEquals(2, historyRows());
    }

    @Test
    public void cancellingTheDeleteKeepsTheHistory() throws Exception {
        Dictionary_Activity dictionary = openDictionary();
        ((EditText) dictionary.findViewById(R.id.searchbox)).append("घ");
        openMeaning(dictionary, 0);
        HistoryActivity history = openHistory(dictionary);
        AlertDialog dialog = deleteHistory(history);
        // Cancelling only dismisses the dialog: the screen stays open and the listed word and its
        // row remain.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(history.isFinishing());
        assertEquals(Arrays.asList("घर"), words((ListView) history.findViewById(R.id.searchlist)));
        assertEquals(1, historyRows());
    }
}
