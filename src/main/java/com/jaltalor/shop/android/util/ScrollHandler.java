/*
 * Scrolls a ScrollView so a chosen child view reaches its top, after focusing an EditText and
 * hiding the keyboard. scrollView posts message 0 carrying the view with a 200 ms delay, and
 * handleMessage then computes the offset and scrolls. The activity is held weakly, and both
 * methods stop once it is no longer alive.
 */
package com.jaltalor.shop.android.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.jaltalor.common.util.ContextUtil;

import java.lang.ref.WeakReference;

public class ScrollHandler extends Handler {

    private ScrollView scrollView;
    private WeakReference<Activity> weakReference;

    public ScrollHandler(Activity activity, ScrollView scrollView){
        this.scrollView = scrollView;
        weakReference = new WeakReference<Activity>(activity);
    }

    public void scrollView(View view){
        if(weakReference==null||!ContextUtil.isAlive(weakReference.get())) {
            return;
        }
        if(view instanceof EditText){
            view.requestFocus();
        }
        ContextUtil.hideKeyboard(weakReference.get());
        // Dropping any pending message means rapid calls scroll only to the most recent view.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0, view), 200);
    }

    @Override
    public void handleMessage(Message msg) {
        if(weakReference==null||!ContextUtil.isAlive(weakReference.get())){
            return;
        }
        View view = (View) msg.obj;
        int scrollHeight = getScrollHeight(view);
        scrollView.smoothScrollTo(0, scrollHeight);
    }

    // 累加各级父布局的 top，直到 scrollView 为止
    private int getScrollHeight(View view) {
        View parentView;
        int result = view.getTop();
        parentView = (View) view.getParent();
        // The view must be a descendant of scrollView. For example, top 30 inside a layout at top
        // 100 that sits directly in scrollView gives 130.
        while (parentView != scrollView) {
            result += parentView.getTop();
            parentView = (View) parentView.getParent();
        }

        return result;
    }
}
