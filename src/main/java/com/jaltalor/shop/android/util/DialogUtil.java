/*
 * Builds Android dialogs without showing them, so callers must call show() on the result. One kind
 * is a two-button confirm dialog used for permission prompts. The other is a title-less dialog
 * around a layout resource, either pinned to the bottom at full screen width or centred and a
 * little narrower.
 */
package com.jaltalor.shop.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jaltalor.shop.android.R;

public class DialogUtil {

    /**
     * The shorter overloads all delegate to the five-argument version, passing null for the
     * omitted title or cancel listener.
     */
    public static Dialog createPermissionDialog(Context context, CharSequence message, DialogInterface.OnClickListener ok) {
        return createPermissionDialog(context, null, message, null, ok);
    }

    public static Dialog createPermissionDialog(Context context, CharSequence message, DialogInterface.OnClickListener cancle, DialogInterface.OnClickListener ok) {
        return createPermissionDialog(context, null, message, cancle, ok);
    }

    public static Dialog createPermissionDialog(Context context, CharSequence title, CharSequence message, DialogInterface.OnClickListener ok) {
        return createPermissionDialog(context, title, message, null, ok);
    }

    /**
     * An empty or null title or message falls back to a fixed Chinese default. A button with a
     * null listener still closes the dialog when tapped.
     */
    public static Dialog createPermissionDialog(Context context, CharSequence title, CharSequence message, DialogInterface.OnClickListener cancle, DialogInterface.OnClickListener ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(TextUtils.isEmpty(title) ? "提示" : title);
        builder.setMessage(TextUtils.isEmpty(message) ? "需要权限" : message);
        builder.setNegativeButton("取消", cancle);
        builder.setPositiveButton("确定", ok);
        return builder.create();
    }

    /**
     * Puts the given layout resource id into a dialog styled with MyDialogStyle, anchored to the
     * bottom and as wide as the screen; tapping outside cancels it.
     */
    public static Dialog showSelfDefineViewDialog(Context context,int xml){
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        // requestWindowFeature has to come before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置它的ContentView
        dialog.setContentView(xml);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics d = new DisplayMetrics();
        //获取屏幕
        m.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        //设置宽度
        p.width = d.widthPixels;
        // The attributes are read, changed and then written back; changing p alone would not
        // resize the window.
        dialogWindow.setAttributes(p);
        return dialog;
    }

    public static Dialog showSelfDefineViewDialogCenter(Context context,int xml){
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置它的ContentView
        dialog.setContentView(xml);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics d = new DisplayMetrics();
        //获取屏幕
        m.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        //设置宽度
        p.width = d.widthPixels-80;
        dialogWindow.setAttributes(p);
        return dialog;
    }

}
