/*
 * Lists image folders from a folder cursor, one row per PickerFolder showing its name, cover image
 * and image count. The row whose id equals selectedId gets a check mark. That selection is only a
 * marker: setSelectedId stores a new id and redraws, while the owner decides which folder's images
 * are loaded.
 */
package com.jaltalor.imagepicker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.imagepicker.R;
import com.jaltalor.imagepicker.model.PickerFolder;
import com.jaltalor.imagepicker.util.ImagePickerUtil;

import java.util.Locale;

public class PickerListDirAdapter extends CursorAdapter {

    /**
     * Starts on the all-images folder id, so that row is checked before any choice is made.
     */
    private String selectedId = PickerFolder.PickerFolder_Id_All;

    public PickerListDirAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.layout_picker_list_dir_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PickerListHolder holder = new PickerListHolder(view);
        // Each row is rebuilt from the cursor's current position via PickerFolder.valueOf, with a
        // fresh holder per bind.
        PickerFolder folder = PickerFolder.valueOf(cursor);

        convert(context, holder, folder);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    private void convert(Context context, PickerListHolder holder, PickerFolder folder) {
        holder.name.setText(folder.getMDisplayName());
        ImagePickerUtil.showImage(context, folder.getMCoverPath(), holder.image);
        // Count label, e.g. a folder of 12 images shows "12张".
        holder.count.setText(String.format(Locale.getDefault(), "%1$d张", folder.getMCount()));

        // TextUtils.equals accepts nulls, so a folder with a null id is simply left unchecked.
        if (TextUtils.equals(folder.getMId(), selectedId))
            holder.select.setVisibility(View.VISIBLE);
        else
            holder.select.setVisibility(View.GONE);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        // Rebinding the visible rows is what moves the check mark to the new folder.
        notifyDataSetChanged();
    }

    public String getSelectedId() {
        return selectedId;
    }

    private class PickerListHolder {
        TextView name;
        TextView count;
        ImageView image;
        ImageView select;

        public PickerListHolder(View view) {
            this.name = (TextView) view.findViewById(R.id.item_dir_name);
            this.count = (TextView) view.findViewById(R.id.item_dir_count);
            this.image = (ImageView) view.findViewById(R.id.item_dir_image);
            this.select = (ImageView) view.findViewById(R.id.item_dir_selected);
        }
    }
}
