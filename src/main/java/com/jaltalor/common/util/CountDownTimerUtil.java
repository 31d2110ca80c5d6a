package com.jaltalor.common.util;

import android.os.CountDownTimer;

/**
 * Countdown base: onTick(millisUntilFinished) every interval on the main thread, then onFinish;
 * start() and cancel() come from CountDownTimer.
 */
public abstract class CountDownTimerUtil extends CountDownTimer {

    /**
     * @param millisInFuture    total time in ms
     * @param countDownInterval tick interval in ms
     */
    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        // Both values are in ms. The callbacks run on the looper of the thread that creates the
        // timer.
        super(millisInFuture, countDownInterval);
    }
}
