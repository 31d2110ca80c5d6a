package com.jaltalor.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of a list item view, kept in the view's tag so a recycled view reuses it.
 */
public class BaseViewHolder {

    private final View convertView;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutResId) {
        // Inflated with attachToRoot false so the parent's layout params apply while the list
        // adapter still adds the view itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        convertView.setTag(this);
    }

    /**
     * Returns the holder of convertView, or inflates layoutResId into a new one when there is no
     * view to recycle.
     */
    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
        // A view whose tag holds something other than a holder is inflated afresh rather than
        // cast.
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            return (BaseViewHolder) convertView.getTag();
        }
        return new BaseViewHolder(context, parent, layoutResId);
    }

    public View getConvertView() {
        return convertView;
    }
}
