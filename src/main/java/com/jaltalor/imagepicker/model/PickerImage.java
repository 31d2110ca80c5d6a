/*
 * Holds one image row's media id and file path, read by column name from a MediaStore images
 * cursor.
 */
package com.jaltalor.imagepicker.model;

import android.database.Cursor;
import android.provider.MediaStore;

public class PickerImage {
    private final long id;
    private final String path;

    private PickerImage(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public static PickerImage valueOf(Cursor cursor) {
        // The cursor must include both _ID and DATA; the grid adapter uses only the path.
        return new PickerImage(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
