/*
 * Looks up one dictionary row by the id held in the static SelectionState.position, shows its
 * Hindi and English columns, and records the row in the history database. The row is copied into a
 * fresh SelectionState, so that one object feeds both the text views and addHistory. When no row
 * has that id, nothing is shown or recorded.
 */
package white.lemon.photowith.translator.studio;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import white.lemon.photowith.translator.studio.utils.SelectionState;

/**
 * Shows the word whose Id is SelectionState.position with its English meaning, and adds it to the
 * history.
 */
public class HindiToEnglishMeaningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meaning);
        DictionaryDatabaseHelper dictionary = new DictionaryDatabaseHelper(getApplicationContext(), "eng_hin_dict", null, 2);
        Cursor word = dictionary.getWordById(SelectionState.position);
        if (word.moveToFirst()) {
            SelectionState state = new SelectionState();
            state.setIndex(word.getInt(word.getColumnIndex("Id")));
            state.setTitle(word.getString(word.getColumnIndex("English")));
            state.setSubtitle(word.getString(word.getColumnIndex("Hindi")));
            ((TextView) findViewById(R.id.text_hindi)).setText(state.getSubtitle());
            ((TextView) findViewById(R.id.text_english)).setText(state.getTitle());
            new HistoryDatabaseHelper(getApplicationContext(), "history", null, 2).addHistory(state);
        }
        // The cursor and the helper are closed whether or not a row matched.
        word.close();
        dictionary.close();
    }
}
