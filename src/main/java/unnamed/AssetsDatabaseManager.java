/*
 * Copies a SQLite database bundled in the app's assets into the app's database directory and opens
 * it, keeping each opened handle in a map keyed by file name. openDatabase returns a cached handle
 * when one exists. Otherwise it reads a SharedPreferences flag keyed by file name plus app
 * version, and calls copyAssetToFile when that flag is unset or the file is missing. The flag is
 * set after a successful copy, so later opens under the same app version reuse the file on disk. A
 * missing context, a failed directory creation or a failed copy all return null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.module.basis.util.ui.UIUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetsDatabaseManager {

    private String tag = "AssetsDbManager";

    /**
     * Nothing in this class removes entries, so each file name is opened at most once per manager
     * instance and later calls return the same handle.
     */
    private Map<String, SQLiteDatabase> openedDatabases = new HashMap<>();

    private Context context = null;

    public AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    public SQLiteDatabase openDatabase(String databaseFileName) {
        SQLiteDatabase result = null;
        if (openedDatabases.get(databaseFileName) != null) {
            result = openedDatabases.get(databaseFileName);
        } else {
            if (context != null) {
                String databasePathName = context.getDatabasePath(databaseFileName).getPath();
                String parentPathName = context.getDatabasePath(databaseFileName).getParent();
                File databaseFile = new File(databasePathName);
                SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
                // The key includes the app version, so after an upgrade the flag reads as unset
                // and the asset is copied again over the existing file.
                String spKey = databaseFileName + UIUtils.getAppVersion();
                DebugLog.i(tag, "spKey=" + spKey);
                boolean isFirstOpen = preferences.getBoolean(spKey, false);
                // A copy happens on the first open for this app version, or when the file has been
                // deleted even though the flag is set.
                if (!isFirstOpen || !databaseFile.exists()) {
                    File pathFile = new File(parentPathName);
                    // The parent directory is created if absent; if mkdirs fails, null is returned
                    // and no copy is attempted.
                    if (pathFile.exists() || pathFile.mkdirs()) {
                        if (!copyAssetToFile(databaseFileName, databasePathName)) {
                            DebugLog.i(tag, String.format("Copy %s to %s fail!", databaseFileName, databasePathName));
                            return result;
                        }
                        SharedPreferences.Editor edit = preferences.edit();
                        // The flag is written only after a successful copy, so a failed copy is
                        // retried on the next call.
                        edit.putBoolean(spKey, true).apply();
                    } else {
                        Log.i(tag, "Create \"" + parentPathName + "\" fail!");
                        return result;
                    }

                }
                // No OPEN_READONLY bit is passed, so the file opens read-write, and
                // NO_LOCALIZED_COLLATORS lets it open without Android's locale metadata table.
                result = SQLiteDatabase.openDatabase( databasePathName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                if(result != null) {
                    openedDatabases.put(databaseFileName, result);
                }
            }
        }
        return result;
    }

    /**
     * Streams the named asset into the target path in 1 KB chunks, truncating any existing file,
     * and returns false if any exception occurs.
     */
    private boolean copyAssetToFile(String assetsFileName, String filePathName) {
        boolean isSuccess = true;
        DebugLog.i(tag, "Copy " + assetsFileName + " to " + filePathName);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            inputStream = context.getAssets().open(assetsFileName);
            outputStream = new FileOutputStream(filePathName, false);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            byte[] data = new byte[1024];
            int readRets = 0;
            while((readRets = inputStream.read(data)) > 0) {
                bufferedOutputStream.write(data, 0, readRets);
            }

            // The flush has to come first because the raw stream is closed before its buffered
            // wrapper, so unflushed bytes would otherwise be lost.
            bufferedOutputStream.flush();

            inputStream.close();
            outputStream.close();
            bufferedOutputStream.close();
        } catch (Exception e) {
            // A missing asset or an I/O error lands here; the streams are closed best-effort and
            // the caller sees false.
            isSuccess = false;
            e.printStackTrace();
            try {
                if(inputStream != null) {
                    inputStream.close();
                }
                if(outputStream != null) {
                    outputStream.close();
                }
                if(bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return isSuccess;
    }

}
