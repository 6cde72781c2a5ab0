/*
 * Opens the bundled region SQLite database, copying it from a raw resource into the app's database
 * folder the first time. openDatabase must be called before getDatabase returns anything but null,
 * and closeDatabase releases the handle.
 */
package com.solrifen.pluginimpl.ui.areapick;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.solrifen.mampshell.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
    /**
     * Copy chunk size in bytes; the raw resource is streamed in pieces of at most this many.
     */
    private final int BUFFER_SIZE = 400000;
    public static final String DB_NAME = "regions.db";
    public static final String DB_PATH = Environment.getExternalStorageDirectory()
            .toString();

    private SQLiteDatabase database;
    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        File dbFile = this.context.getDatabasePath(DB_NAME);
        File dir = dbFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        this.database = this.openDatabase(dbFile.getPath());
    }

    /**
     * Returns the opened database. If copying or opening throws, it logs and returns null, and the
     * field set by the public openDatabase then stays null.
     */
    private SQLiteDatabase openDatabase(String dbfile) {
        SQLiteDatabase db = null;
        try {
            if (!(new File(dbfile).exists())) {
                // copy the bundled database from raw resources on first use
                InputStream is = this.context.getResources().openRawResource(R.raw.regions);
                FileOutputStream fos = null;
                // Stays false until the copy fully completes. The cleanup below then closes and
                // deletes any partial file, so the next call copies again; the input stream is
                // closed either way.
                boolean copied = false;
                try {
                    fos = new FileOutputStream(dbfile);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count = 0;
                    // read returns -1 at the end of the stream, which stops the loop.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    copied = true;
                } finally {
                    try {
                        if (!copied && fos != null) {
                            fos.close();
                        }
                    } finally {
                        if (!copied) {
                            new File(dbfile).delete();
                        }
                        is.close();
                    }
                }
            }
            db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            return db;
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Database", "Other exception");
            e.printStackTrace();
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Does nothing when no database was opened.
     */
    public void closeDatabase() {
        if (this.database != null)
            this.database.close();
    }
}
