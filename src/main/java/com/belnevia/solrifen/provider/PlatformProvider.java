/*
 * Exposes the SQLite tables of platform.db through a ContentProvider. The first path segment of
 * each URI names the table, and an optional second numeric segment names a row by _id. Every CRUD
 * method first resolves its URI into a UriTarget, then runs the matching SQLiteDatabase call on
 * the helper that onCreate set up. Writes that change rows call notifyChangeIfNeeded, and query
 * cursors register on the requested URI, so observers see later changes unless the writer adds a
 * notify parameter with a value other than true.
 */
package com.belnevia.solrifen.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import unnamed.DebugLog;

/**
 * 实现对数据库的读写操作
 */
public class PlatformProvider extends ContentProvider {
    /**
     * Created in onCreate and shared by every operation; the helper opens platform.db on the first
     * getWritableDatabase call and runs the schema migration at that point.
     */
    private SQLiteOpenHelper databaseHelper;

    @Override
    public boolean onCreate() {
        databaseHelper = new PlatformDatabaseHelper(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A row URI such as .../favorites/3 becomes the clause _id=3 and rejects any caller
        // selection. A table URI passes the caller's selection through, so a null selection
        // deletes every row of the table.
        UriTarget target = new UriTarget(uri, selection, selectionArgs);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int deleteCount = db.delete(target.tableName, target.selection, target.selectionArgs);
        // Observers are told only when at least one row was removed.
        if (deleteCount > 0) {
            notifyChangeIfNeeded(uri);
        }
        return deleteCount;
    }

    @Override
    public String getType(Uri uri) {
        // Selection is null here, so it stays empty for a table URI like .../posters (giving
        // vnd.android.cursor.dir/posters) and becomes _id=N only for a row URI like .../posters/5
        // (giving the item type).
        UriTarget target = new UriTarget(uri, null, null);
        String mimeType;
        if (TextUtils.isEmpty(target.selection)) {
            mimeType = "vnd.android.cursor.dir/" + target.tableName;
        } else {
            mimeType = "vnd.android.cursor.item/" + target.tableName;
        }
        return mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri resultUri = null;
        // The one-argument UriTarget accepts only table URIs, so .../favorites/3 throws
        // IllegalArgumentException.
        UriTarget target = new UriTarget(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long rowId = db.insert(target.tableName, null, initialValues);
        // SQLiteDatabase.insert returns -1 on failure, so no URI is built and null is returned. On
        // success, for example row 12 in favorites, both the returned and the notified URI are
        // .../favorites/12.
        if (rowId > 0) {
            resultUri = ContentUris.withAppendedId(uri, rowId);
            notifyChangeIfNeeded(resultUri);
        }
        return resultUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriTarget target = new UriTarget(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        int count = 0;
        // All rows go in one transaction, so either every value is stored or none is.
        db.beginTransaction();
        try {
            long rowId = -1;
            for (ContentValues value : values) {
                rowId = db.insert(target.tableName, null, value);
                // On the first failed insert the method returns at once and
                // setTransactionSuccessful is never reached. endTransaction then rolls back the
                // rows already inserted, and no notification is sent. For example, with three
                // values and the second failing, the first is undone and 0 is returned.
                if (rowId < 0) {
                    return 0; // fail
                }
            }
            db.setTransactionSuccessful();
            // An empty array also reaches here with count 0 and still triggers the notification
            // below.
            count = values.length; // success
        } finally {
            db.endTransaction();
        }

        notifyChangeIfNeeded(uri);

        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriTarget target = new UriTarget(uri, selection, selectionArgs);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(target.tableName);

        // Row URIs add _id=N as the only filter. The cursor is registered on the requested URI, so
        // notifyChangeIfNeeded calls for that URI mark it as changed.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = builder.query(db, projection, target.selection, target.selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriTarget target = new UriTarget(uri, selection, selectionArgs);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Same URI rules as delete: a row URI updates at most that one row, and a table URI with a
        // null selection updates every row.
        int count = db.update(target.tableName, values, target.selection, target.selectionArgs);
        if (count > 0) {
            notifyChangeIfNeeded(uri);
        }
        return count;
    }

    /**
     * Notification is on by default. It is skipped only when the URI carries a notify query
     * parameter whose value is not exactly true, for example ?notify=false or ?notify=1.
     */
    private void notifyChangeIfNeeded(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Translates a content URI path into a table name plus a WHERE clause; the final fields are
     * fixed by the constructor.
     */
    static class UriTarget {
        public final String tableName;
        public final String selection;

        public final String[] selectionArgs;

        UriTarget(Uri uri, String selection, String[] selectionArgs) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() == 1) {
                tableName = segments.get(0);
                this.selection = selection;
                this.selectionArgs = selectionArgs;
            } else if (segments.size() == 2) {
                // A row URI must not also carry a caller selection, because the selection is
                // replaced by _id=N built from the last segment. ContentUris.parseId throws
                // NumberFormatException if that segment is not a number.
                if (!TextUtils.isEmpty(selection))
                    throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
                tableName = segments.get(0);
                this.selection = "_id=" + ContentUris.parseId(uri);
                this.selectionArgs = null;
            } else {
                // Paths with no segments or with more than two are rejected.
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
        }

        /**
         * Used by insert and bulkInsert, which accept only table URIs and never filter.
         */
        UriTarget(Uri uri) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() != 1) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
            tableName = segments.get(0);
            this.selection = null;
            this.selectionArgs = null;
        }
    }

    /**
     * Version 8 is both the schema version passed to SQLiteOpenHelper and the only target migrate
     * acts on.
     */
    class PlatformDatabaseHelper extends SQLiteOpenHelper {
        public PlatformDatabaseHelper(Context context) {
            super(context, "platform.db", null, 8);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A fresh database is treated as an upgrade from version 0, so creation and rebuild
            // share one code path.
            migrate(db, 0, 8);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            migrate(db, oldVersion, newVersion);
        }

        private void migrate(SQLiteDatabase database, int oldVersion, int newVersion) {
            DebugLog.i("PlatformProvider", "updateDatabase oldVersion = " + oldVersion + " newVersion = " + newVersion);
            // Any target other than 8, or a target lower than the stored version, leaves the
            // schema untouched.
            if (newVersion != 8 || oldVersion > newVersion) {
                return;
            }

            // Version 0 builds both tables. Versions 1 through 7 recurse with 0, so an upgrade
            // from 5 to 8 drops favorites and posters and recreates them empty, while 8 to 8 does
            // nothing.
            if(oldVersion == 0){
                // Dropping first matters because this branch is also reached on upgrades, so rows
                // from older schemas are cleared.
                database.execSQL("DROP TABLE IF EXISTS favorites");
                database.execSQL("DROP TABLE IF EXISTS posters");
                database.execSQL("CREATE TABLE IF NOT EXISTS favorites ( _id INTEGER PRIMARY KEY, appSize TEXT,installUrl TEXT,"
                    + "desc TEXT,appId TEXT,openUrl TEXT,name TEXT,iconUrl TEXT,useCount " +
                    "INTEGER,assessMark INTEGER,appType INTEGER,version TEXT,num INTEGER,index_order INTEGER);");
                database.execSQL("CREATE TABLE IF NOT EXISTS posters ( _id INTEGER PRIMARY KEY, poster_id INTEGER,"
                    + "poster_image_url TEXT,poster_uri TEXT);");
            }else if(oldVersion < 8){
                // older schemas are rebuilt from scratch
                migrate(database, 0, newVersion);
            }
        }
    }

}
