/*
 * Records looked-up words in a History table, one row per selection index when added through
 * addHistory. Every public method except getAllHistory opens a writable connection into the shared
 * database field, does its work and closes it again. getAllHistory leaves the connection open
 * because the cursor it returns still reads from it. addHistory first asks hasHistory, which opens
 * and closes on its own, then reopens for the insert.
 */
package white.lemon.photowith.translator.studio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import white.lemon.photowith.translator.studio.utils.SelectionState;

public class HistoryDatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;

    public HistoryDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                 int version) {

        super(context, name, factory, version);
    }

    public HistoryDatabaseHelper openDatabase() {
        database = this.getWritableDatabase();
        return this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Id is generated by SQLite; SubId holds the selection index that hasHistory tests for
        // duplicates.
        db.execSQL("CREATE TABLE IF NOT EXISTS History(Id INTEGER PRIMARY KEY AUTOINCREMENT,SubId INTEGER, English TEXT,Hindi TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The create statement uses IF NOT EXISTS, so an upgrade keeps the existing table and its
        // rows.
        onCreate(db);
    }

    private Boolean hasHistory(int id) {
        openDatabase();
        Cursor c = database.query("History", new String[]{"Id", "SubId", "English", "Hindi"}, "SubId = " + id, null, null, null, null);
        // Any matching row, however many, means this index is already saved.
        if (c.getCount() > 0) {
            c.close();
            this.close();
            return true;
        }
        c.close();
        this.close();
        return false;
    }

    public void addHistory(SelectionState state) {
        // Saving index 42 twice leaves one row, since the second call finds SubId = 42 and skips
        // the insert.
        if (!hasHistory(state.getIndex())) {
            openDatabase();
            ContentValues newWord = new ContentValues();
            newWord.put("SubId", state.getIndex());
            newWord.put("English", state.getTitle());
            newWord.put("Hindi", state.getSubtitle());
            database.insert("History", null, newWord);
            this.close();
        }
    }


    /**
     * Retrieve all history entries
     */
    public Cursor getAllHistory() {
        // Not closed here, because the returned cursor reads through this connection.
        openDatabase();
        return database.query("History", new String[]{"Id", "SubId", "English", "Hindi"}, null, null, null, null, null);
    }

    public void clearHistory() {
        openDatabase();
        database.delete("History", null, null);
        this.close();
    }

    @Override
    public void close() {
        // Closes only the connection last stored by openDatabase instead of calling the superclass
        // close.
        database.close();
    }
}
