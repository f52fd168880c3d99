package white.lemon.photowith.translator.studio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Dictionary database shipped as an asset and copied into place on first open. onCreate and
 * onUpgrade are empty because the tables come from the asset.
 */
public class DictionaryDatabaseHelper extends SQLiteOpenHelper {
    private String databaseName;
    private File databaseFile;
    private Context context;

    public DictionaryDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                    int version) {

        super(context, name, factory, version);
        this.context = context;
        // Get the database name
        databaseName = name;

        // Make files to find out if the database file already exists
        databaseFile = context.getDatabasePath(name);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Overwrites the file at path (append false) with assets/database/<name>. An IOException is
     * only printed, so the file is left as it was.
     */
    private void copyDatabaseFromAssets(String path) {
        try {
            //Open your local db as the input stream
            InputStream myInput = context.getAssets().open("database/" + databaseName);

            // Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(path, false);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. The loop also stops on a 0-byte read.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Retrieve all words from the dictionary
     *
     * @return cursor over all of the words
     */
    public Cursor getAllWords() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned cursor and must close it.
        return db.query("Dictionary", new String[]{"Id", "English", "Hindi"}, null, null, null, null, null);
    }

    public Cursor getWordById(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // id is an int, so the selection is a plain numeric literal, e.g. "Id = 42".
        return db.query("Dictionary", new String[]{"Id", "English", "Hindi"}, "Id = " + id, null, null, null, null);
    }

    public void openDatabase() {
        this.getReadableDatabase();
    }

    public void closeDatabase() {
        this.close();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // The super call first creates the database file so that its path is known. It is closed
        // before the asset is copied over that path, so the reopened database reads the copy.
        // Once the file exists, no further copy happens.
        if (!databaseFile.exists()) {
            String path = super.getReadableDatabase().getPath();
            close();
            copyDatabaseFromAssets(path);
        }

        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (!databaseFile.exists()) {
            String path = super.getWritableDatabase().getPath();
            close();
            copyDatabaseFromAssets(path);
        }

        return super.getWritableDatabase();
    }
}
