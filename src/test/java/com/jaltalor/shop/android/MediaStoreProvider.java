/*
 * Keeps images in an in-memory SQLite table created in onCreate and passes each ContentProvider
 * call straight to that table. query writes the SQL itself so that a selection sits in parentheses
 * after WHERE. The Uri is ignored, except that insert appends the new row id to it.
 */
package com.jaltalor.shop.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The device's media store, which Robolectric lacks: answers an app's image queries as the system's MediaStore
 * provider does (the selection is put in brackets after WHERE), over the pictures a run put in the device's storage.
 */
public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so rows last only as long as this provider
        // instance.
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                + " _size INTEGER, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Example: projection {_id, _data}, selection "mime_type=?" and sortOrder "date_modified
        // DESC" give "SELECT _id, _data FROM images WHERE (mime_type=?) ORDER BY date_modified
        // DESC", and rawQuery binds the ? from selectionArgs.
        String sql = "SELECT " + (projection == null ? "*" : TextUtils.join(", ", projection)) + " FROM images"
                + (TextUtils.isEmpty(selection) ? "" : " WHERE (" + selection + ")")
                + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The id that SQLite assigns becomes the last path segment of the returned Uri.
        return ContentUris.withAppendedId(uri, database.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete("images", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update("images", values, selection, selectionArgs);
    }
}
