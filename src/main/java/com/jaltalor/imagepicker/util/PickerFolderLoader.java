/*
 * Loads image folders from external MediaStore images, keeping jpeg, png or bmp files larger than
 * zero bytes. Each bucket becomes one row with its id, name, a sample path and an image count.
 * loadInBackground puts one synthetic all-images row in front, whose count is the sum of the
 * bucket counts. Callers therefore see that row at position 0, followed by the real buckets.
 */
package com.jaltalor.imagepicker.util;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.jaltalor.imagepicker.model.PickerFolder;

public class PickerFolderLoader extends CursorLoader {

    public static final String Column_Count = "count";
    /**
     * The selection closes its own parenthesis and opens a group by, so once wrapped in the WHERE
     * clause's parentheses the query returns one row per bucket id.
     */
    private static final String Selection = "(" +
            MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=? or " +
            MediaStore.Images.Media.MIME_TYPE + "=?) and " +
            MediaStore.Images.Media.SIZE + ">0) group by (" +
            MediaStore.Images.Media.BUCKET_ID;
    private static final String[] SelectionArgs = {"image/jpeg", "image/png", "image/bmp"};

    private static final String[] Projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            "COUNT(*) AS " + Column_Count
    };

    /**
     * Plain column names for the synthetic row; they match the query's result names, the aggregate
     * being aliased to count, so MergeCursor rows line up.
     */
    private static final String[] Columns = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            Column_Count
    };

    private PickerFolderLoader(Context context, String selection, String[] selectionArgs) {
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Projection,
                selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
    }

    public static CursorLoader newInstance(Context context) {
        return new PickerFolderLoader(context, Selection, SelectionArgs);
    }

    /**
     * Left empty, so media changes do not trigger a reload on their own.
     */
    @Override
    public void onContentChanged() {
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        MatrixCursor matrixCursor = new MatrixCursor(Columns);

        int count = 0;
        String imgPath = "";
        if (cursor != null) {

            // Sums the per-bucket counts, e.g. buckets of 3 and 5 images give 8 for the all-images
            // row.
            while (cursor.moveToNext())
                count += cursor.getInt(cursor.getColumnIndex(Column_Count));
            // The first bucket row's path becomes the all-images cover; with no rows the cover
            // stays an empty string.
            if (cursor.moveToFirst()) {
                imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        }
        // "-1" fills both _ID and BUCKET_ID, which PickerFolder.isAll recognises.
        matrixCursor.addRow(new String[]{PickerFolder.PickerFolder_Id_All, PickerFolder.PickerFolder_Id_All,
                PickerFolder.PickerFolder_Name_All, imgPath, String.valueOf(count)});

        // The synthetic row comes first, so it is position 0 of the merged cursor.
        return new MergeCursor(new Cursor[]{matrixCursor, cursor});
    }
}
