/*
 * Drives two MediaStore image loaders for an activity and routes their results. loadImages
 * restarts a folder loader whose cursor goes straight to the PickerImageCallback. checkAllImages
 * restarts a loader over every image; its cursor is copied and walked by a background task that
 * passes each row with a missing file to FileUtil.scanMediaFile, then reports
 * onPickerCheckAllFinish. onCreate must run first, since it stores the loader manager, the
 * callback and a weak reference to the activity that the other methods use.
 */
package com.jaltalor.imagepicker.util;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.imagepicker.model.PickerFolder;
import com.jaltalor.imagepicker.model.PickerImage;

import java.io.File;
import java.lang.ref.WeakReference;

public class ScanImageUtil implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids; onLoadFinished and onLoaderReset tell the two queries apart by these values.
     */
    private static final int LOADER_ID = 2;
    private static final int LOADER_ALL_ID = 3;
    private static final String Args_PickerFolder = "args_pickerFolder";
    /**
     * Weak, so a pending load does not keep the activity alive; each loader callback returns early
     * once it has been collected.
     */
    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private PickerImageCallback mCallback;
    private boolean isCheckAll = false;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        if(context == null){
            return null;
        }
        switch (id){
            case LOADER_ID:
                // loadImages may store a null folder, in which case no loader is created and null
                // is returned.
                PickerFolder pickerFolder = args.getParcelable(Args_PickerFolder);
                if (pickerFolder == null){
                    return null;
                }
                return PickerImageLoader.newInstance(context, pickerFolder);
            case LOADER_ALL_ID:
                return PickerImageLoader.allInstance(context);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        Context context = mContext.get();
        if(context == null){
            return;
        }
        // Results are routed by loader id, so each loader's cursor reaches its own consumer. The
        // scan task gets a copy, since the loader may close its cursor while the scan runs.
        if(loader.getId() == LOADER_ALL_ID){
            ScanImage mScanImage = new ScanImage(this, context);
            mScanImage.executeThreadPool(new Cursor[]{data == null ? null : copyCursor(data)});
        }else{
            if(mCallback != null){
                mCallback.onPickerImageLoad(data);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = mContext.get();
        if(context == null){
            return;
        }
        // The check-all loader's cursor only feeds the scan task (as a copy), so the list
        // callback is not told to reset.
        if(loader.getId() != LOADER_ALL_ID){
            if(mCallback != null){
                mCallback.onPickerImageReset();
            }
        }
    }

    public void onCreate(AppCompatActivity activity, PickerImageCallback cb){
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
        mCallback = cb;
    }

    public void onDestroy(){
        // Clearing mCallback stops later folder results and a finishing scan from reaching the
        // caller.
        mLoaderManager.destroyLoader(LOADER_ID);
        mCallback = null;
    }

    public void loadImages(@Nullable PickerFolder pickerFolder){
        isCheckAll = false;
        Bundle mArgs = new Bundle();
        mArgs.putParcelable(Args_PickerFolder, pickerFolder);
        // restartLoader replaces any running folder query, so switching folders yields a cursor
        // for the new bucket.
        mLoaderManager.restartLoader(LOADER_ID, mArgs, this);
    }

    public void checkAllImages(){
        isCheckAll = true;
        // No args are needed, since onCreateLoader builds the all-images query from this id alone.
        mLoaderManager.restartLoader(LOADER_ALL_ID, null, this);
    }

    /**
     * Copies every row into a MatrixCursor, reading each value by its column type; for example, a
     * row with integer _id 42 and a path string becomes Long 42 and that String. The source is
     * moved before its first row ahead of copying, so no row is skipped, and again afterwards,
     * leaving it where a fresh cursor starts.
     */
    private static Cursor copyCursor(Cursor data){
        MatrixCursor copy = new MatrixCursor(data.getColumnNames(), data.getCount());
        int columns = data.getColumnCount();
        data.moveToPosition(-1);
        while (data.moveToNext()){
            Object[] row = new Object[columns];
            for (int i = 0; i < columns; i++){
                switch (data.getType(i)){
                    case Cursor.FIELD_TYPE_INTEGER: row[i] = data.getLong(i); break;
                    case Cursor.FIELD_TYPE_FLOAT: row[i] = data.getDouble(i); break;
                    case Cursor.FIELD_TYPE_BLOB: row[i] = data.getBlob(i); break;
                    case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                    default: row[i] = data.getString(i);
                }
            }
            copy.addRow(row);
        }
        data.moveToPosition(-1);
        return copy;
    }

    private static class ScanImage extends ThreadPoolAsyncTask<Cursor, Object, Object> {

        /**
         * A strong reference, so the util object stays reachable until the scan ends and
         * onPostExecute can read its current callback.
         */
        private ScanImageUtil util;
        private WeakReference<Context> mContext;

        public ScanImage(ScanImageUtil util, Context context){
            this.util = util;
            mContext = new WeakReference<Context>(context);
        }

        @Override
        protected Object doInBackground(Cursor[] params) {
            if(mContext != null && mContext.get() != null && params != null && params.length  >0){
                Cursor mCursor = params[0];
                // A new MatrixCursor sits before its first row, so the moveToNext loop below
                // visits every row from the start.
                if(mCursor != null && mCursor.getCount() > 0){
                    // Stops early if the activity is collected or the cursor is closed
                    // mid-scan.
                    while (mContext != null && mContext.get() != null && !mCursor.isClosed() && mCursor.moveToNext()){
                        // Each row carries _ID and DATA from the projection; the path is checked
                        // on disk, and only paths with no file go to the media scan helper.
                        PickerImage pickerImage = PickerImage.valueOf(mCursor);
                        File file = new File(pickerImage.getPath());
                        if(!file.exists()){
                            Context context = mContext.get();
                            FileUtil.scanMediaFile(context, file);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            // Runs whether or not any rows were scanned, so onPickerCheckAllFinish also fires for
            // an empty or null cursor.
            if(util != null && util.mCallback != null){
                util.mCallback.onPickerCheckAllFinish();
            }
        }
    }

    /**
     * A concrete class with empty methods, so callers override only the events they need.
     */
    public static class PickerImageCallback {

        public void onPickerImageLoad(Cursor data){
            
        }

        public void onPickerImageReset(){
            
        }

        public void onPickerCheckAllFinish(){
            
        }
    }
}
