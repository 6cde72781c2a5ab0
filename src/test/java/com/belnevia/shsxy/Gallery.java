package com.belnevia.shsxy;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The phone's media provider: the pictures in its album folder (newest first) and those the camera adds. */
final class Gallery extends ContentProvider {
    private final List<String> pictures = new ArrayList<>();

    Gallery(File album) {
        File[] files = album.listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) pictures.add(f.getAbsolutePath());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        int only = last != null && last.matches("\\d+") ? Integer.parseInt(last) - 1 : -1;
        for (int i = pictures.size() - 1; i >= 0; i--) {
            if (only >= 0 && i != only) continue;
            File f = new File(pictures.get(i));
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                switch (columns[c]) {
                    case MediaStore.Images.Media._ID: row[c] = i + 1; break;
                    case MediaStore.Images.Media.DATA: row[c] = f.getAbsolutePath(); break;
                    case MediaStore.Images.Media.SIZE: row[c] = f.length(); break;
                    case MediaStore.Images.Media.DATE_ADDED: row[c] = i + 1; break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[c] = f.getName(); break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String data = values.getAsString(MediaStore.Images.Media.DATA);
        // a new picture without a path goes to the phone's camera folder, as the media provider files it
        if (data == null) {
            File camera = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM);
            data = new File(camera, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).getAbsolutePath();
        }
        pictures.add(data);
        return ContentUris.withAppendedId(uri, pictures.size());
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
