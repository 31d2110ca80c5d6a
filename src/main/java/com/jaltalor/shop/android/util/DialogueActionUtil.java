/*
 * Builds an AlertDialog that shows a list and is not yet shown; tapping an item passes that item's
 * index to an optional listener.
 */
package com.jaltalor.shop.android.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.jaltalor.common.interfaces.EventObjectListener;

public class DialogueActionUtil {

    public static Dialog createActionDialog(Context context, String[] items, EventObjectListener listener)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // which is the zero-based position in items; the dialog closes itself after an item is
        // tapped.
        alertDialog.setItems(items, (dialog, which) -> {
            if(listener != null) {
                listener.onFinish(which);
            }
        });
        return alertDialog.create();
    }
}
