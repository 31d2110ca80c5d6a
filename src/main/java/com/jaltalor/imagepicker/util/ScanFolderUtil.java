package com.jaltalor.imagepicker.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Loads the image folders (one row per bucket, "all images" first; see PickerFolderLoader)
 * through the activity's LoaderManager and remembers which folder row is selected.
 */
public class ScanFolderUtil implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_ID = 1;
    private static final String State_Current_Selection = "state_current_selection";
    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private PickerFolderCallback mCallback;
    private int mCurrentSelection;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The activity is held weakly; once it is collected no loader is created.
        Context context = mContext.get();
        if (context == null) {
            return null;
        }
        return PickerFolderLoader.newInstance(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (mCallback != null) {
            mCallback.onPickerFolderLoad(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (mCallback != null) {
            mCallback.onPickerFolderReset();
        }
    }

    public void onCreate(AppCompatActivity activity, PickerFolderCallback cb) {
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
        mCallback = cb;
    }

    /**
     * Writes the selected folder row into the activity's saved state.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(State_Current_Selection, mCurrentSelection);
    }

    /**
     * Reads back the folder row that onSaveInstanceState wrote; without saved state row 0 stays.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentSelection = savedInstanceState.getInt(State_Current_Selection);
        }
    }

    public void onDestroy() {
        mLoaderManager.destroyLoader(LOADER_ID);
        mCallback = null;
    }

    /**
     * Starts (or reuses) the folder query; the cursor arrives in the callback.
     */
    public void loadFolders() {
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    /**
     * The selected folder row (0 = all images).
     */
    public int getCurrentSelection() {
        return mCurrentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        mCurrentSelection = currentSelection;
    }

    /**
     * Every hook is a no-op, so callers override only the ones they need.
     */
    public static class PickerFolderCallback {

        public void onPickerFolderLoad(Cursor data) {

        }

        public void onPickerFolderReset() {

        }
    }
}
