/*
 * Shows an error screen with a countdown and then restarts at the welcome page. init sends the
 * first message at once; each handled message either reschedules itself one second later and shows
 * the remaining count, or, once num reaches zero, opens the welcome page and finishes. num lives
 * on the activity and is read and decremented only from the handler.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ErrorActivity extends JaltaLorBaseActivity {
    public static  String errorMsg;
    @BindView(R.id.error_tips)
    TextView tips;
    private ErrorHandler mHandler;
    /**
     * Starting at 3, messages show 3, 2 and 1 a second apart, and the fourth message, about three
     * seconds in, triggers the restart.
     */
    private int num = 3;
    @Override
    protected boolean isEnableSwipeBack() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("发生错误");
        mHandler = new ErrorHandler(this);
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_error;
    }




    // Counts down once per second, then restarts from the welcome page.
    private static class ErrorHandler extends Handler{

        /**
         * A weak reference keeps a queued delayed message from holding a destroyed activity alive.
         */
        WeakReference<ErrorActivity> activityWeakReference;
        public ErrorHandler(ErrorActivity activity){
            this.activityWeakReference = new WeakReference<ErrorActivity>(activity);
        }

        private String getTips(int num){
            return String.format(Locale.getDefault(),"应用将在%1$d秒后重启……",num);
        }

        @Override
        public void handleMessage(Message msg) {
            if(activityWeakReference == null){
                return;
            }
            ErrorActivity activity = activityWeakReference.get();
            if(ContextUtil.isAlive(activity)){
                if(activity.num > 0){
                    activity.mHandler.sendEmptyMessageDelayed(0,1000);
                    activity.tips.setText(getTips(activity.num));
                    activity.num--;
                }else {
                    AppPageDispatch.startWelcome(activity);
                    activity.finish();
                }
            }
        }
    }
}
