/*
 * Drives a send-code button's countdown: while the timer runs, the TextView is disabled and shows
 * the seconds left, and when it ends the view is re-enabled with a resend prompt.
 */
package com.jaltalor.shop.android.util;

import android.widget.TextView;

import com.jaltalor.common.util.CountDownTimerUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

//验证码倒计时工具类
public class CountDownUtil extends CountDownTimerUtil {

    /**
     * 验证码控件
     */
    private WeakReference<TextView> getVerifyCode;

    /**
     * 构造方法
     *
     * @param millisInFuture    总时长
     * @param countDownInterval 间隔时间
     */
    public CountDownUtil(long millisInFuture, long countDownInterval, TextView getVerifyCode) {
        super(millisInFuture, countDownInterval);

        // Kept as a weak reference so a running timer does not hold the view, and its screen, in
        // memory; each callback checks for a cleared reference.
        this.getVerifyCode = new WeakReference<>(getVerifyCode);
    }


    @Override
    public void onTick(long millisUntilFinished) {
        if (getVerifyCode != null) {
            TextView textView = getVerifyCode.get();
            if (textView != null) {
                textView.setEnabled(false);
                // Rounds rather than truncates: 59500 ms left shows 60 and 58400 shows 58.
                int second = Math.round(millisUntilFinished / 1000.0f);
                String text = String.format(Locale.getDefault(), "接收短信大约需要%1$d秒", second);
                textView.setText(text);
            }
        } else {
            cancel();
        }
    }

    @Override
    public void onFinish() {
        if (getVerifyCode != null) {
            TextView textView = getVerifyCode.get();
            if (textView != null) {
                textView.setText("重新发送验证码");
                textView.setEnabled(true);
            }
        }
    }
}
