/*
 * Builds CursorLoaders that query external-storage images through MediaStore, returning only the
 * row id and file path of JPEG, PNG or BMP images larger than zero bytes, newest modification
 * first. A query either spans every bucket or adds a bucket-id filter taken from the chosen
 * PickerFolder, and the three mime types always fill the first three placeholders.
 */
package com.jaltalor.imagepicker.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.jaltalor.imagepicker.model.PickerFolder;

public class PickerImageLoader extends CursorLoader {

    /**
     * Four placeholders: three mime types, then the bucket id, so its argument array must hold
     * exactly four entries in that order.
     */
    private static final String Selection = "(" + MediaStore.Images.Media.MIME_TYPE
            + "=? or " + MediaStore.Images.Media.MIME_TYPE
            + "=? or " + MediaStore.Images.Media.MIME_TYPE
            + "=?) and "
            + MediaStore.Images.Media.SIZE + ">0"
            + " and "
            + MediaStore.Images.Media.BUCKET_ID + "=?";

    private static final String SelectionAll = "(" + MediaStore.Images.Media.MIME_TYPE
            + "=? or " + MediaStore.Images.Media.MIME_TYPE
            + "=? or " + MediaStore.Images.Media.MIME_TYPE
            + "=?) and "
            + MediaStore.Images.Media.SIZE
            + ">0";

    private static final String[] Projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA};

    /**
     * Private, so queries are built only through the static factories, which pair each selection
     * with a matching argument array.
     */
    private PickerImageLoader(Context context, String selection, String[] selectionArgs ) {
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Projection,
                selection,
                selectionArgs,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
    }

    public static CursorLoader newInstance(Context context, PickerFolder pickerFolder){
        // For a folder that is not the all-images entry, getMId() becomes the fourth argument and
        // limits the query to that bucket.
        if(pickerFolder.isAll()){
            return new PickerImageLoader(context, SelectionAll ,new String[]{
                    "image/jpeg",
                    "image/png",
                    "image/bmp"
            });
        }else{
            return new PickerImageLoader(context, Selection ,new String[]{
                    "image/jpeg",
                    "image/png",
                    "image/bmp",
                    pickerFolder.getMId()
            });
        }
    }

    public static CursorLoader allInstance(Context context){
        return new PickerImageLoader(context, SelectionAll ,new String[]{
                "image/jpeg",
                "image/png",
                "image/bmp"
        });
    }

    @Override
    public Cursor loadInBackground() {
        return super.loadInBackground();
    }

    /**
     * Left empty, so content-change notifications do not trigger a reload; new results need an
     * explicit restart of the loader.
     */
    @Override
    public void onContentChanged() {

    }
}
