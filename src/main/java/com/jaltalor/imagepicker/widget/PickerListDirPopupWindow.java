/*
 * Shows a popup list of image folders backed by a cursor and reports which folder the user picks.
 * The content view passed in must contain R.id.list_dir. The constructor sets up outside-touch
 * dismissal, creates the adapter with no cursor, then attaches the click listener, so the list
 * stays empty until setData supplies a cursor. A click on the folder already marked selected only
 * dismisses; any other folder becomes selected in the adapter and is passed to OnImageDirSelected.
 */
package com.jaltalor.imagepicker.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jaltalor.imagepicker.R;
import com.jaltalor.imagepicker.adapter.PickerListDirAdapter;
import com.jaltalor.imagepicker.model.PickerFolder;

/**
 * 文件夹
 */
public class PickerListDirPopupWindow extends PopupWindow {

    public interface OnImageDirSelected {
        void selected(int position, PickerFolder pickerFolder);
    }

    private ListView mListDir;
    private PickerListDirAdapter mAdapter;
    private View mContentView;
    private Context context;

    private OnImageDirSelected mImageDirSelected;

    public PickerListDirPopupWindow(int width, int height, View v) {
        // The last constructor argument makes the popup focusable.
        super(v, width, height, true);
        mContentView = v;
        context = v.getContext();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the popup dismiss it and are consumed; all other touches fall
                // through to normal handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // initViews must run before initEvents, which attaches its listener to the list that
        // initViews looks up.
        initViews();
        initEvents();
    }

    public void setData(Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    private void initViews() {
        mListDir = (ListView) findViewById(R.id.list_dir);
        mAdapter = new PickerListDirAdapter(context, null, false);
        mListDir.setAdapter(mAdapter);
    }

    public void setOnImageDirSelected(OnImageDirSelected selected) {
        this.mImageDirSelected = selected;
    }

    /**
     * Looks up views inside the content view given to the constructor rather than in an activity
     * layout.
     */
    public View findViewById(int viewId) {
        return mContentView.findViewById(viewId);
    }

    public void initEvents() {
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions the adapter's cursor on the clicked row before PickerFolder reads it.
                mAdapter.getCursor().moveToPosition(position);
                PickerFolder pickerFolder = PickerFolder.valueOf(mAdapter.getCursor());
                if (TextUtils.equals(mAdapter.getSelectedId(), pickerFolder.getMId())){
                    dismiss();
                    return;
                }

                PickerFolder imageFloder = PickerFolder.valueOf(mAdapter.getCursor());

                // This branch does not dismiss the popup itself.
                mAdapter.setSelectedId(imageFloder.getMId());

                if (mImageDirSelected != null) {
                    mImageDirSelected.selected(position, imageFloder);
                }
            }
        });

    }
}
