/*
 * Draws an upload progress overlay: a translucent fill over the whole view with the percentage in
 * white. setProgress sends each value as a delayed message to a Handler. The Handler stores the
 * value and redraws on the looper of the thread that created the view.
 */
package com.jaltalor.shop.android.widget.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

public class UploadFileProcess extends View {

    private Paint mPaint;
    private int progress = 0;
    private int translucent = Color.parseColor("#70000000");
    private UpdateHandler handler;

    public UploadFileProcess(Context context) {
        this(context, null);
    }

    public UploadFileProcess(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadFileProcess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        // The handler binds to the looper of the thread running this constructor, where progress
        // changes are then applied.
        handler = new UpdateHandler(this);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        mPaint.setStyle(Paint.Style.FILL); // 设置画笔为填充样式
        mPaint.setColor(translucent);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setTextSize(30);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        Rect bounds = new Rect();
        String processStr = "100%";
        // Measures the widest label, 100%, and starts every label at the centre minus half that
        // width. The text's left edge therefore stays put as digits change; the baseline sits at
        // half the height.
        mPaint.getTextBounds(processStr, 0, processStr.length(), bounds);
        canvas.drawText(progress + "%", getWidth() / 2 - bounds.width() / 2, getHeight() / 2, mPaint);
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Clamps to 0..100, e.g. 130 is shown as 100.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        Message msg = handler.obtainMessage();
        msg.arg1 = progress;
        // UpdateHandler applies the value 100 ms after a call with 100 and 200 ms after any other;
        // setProgress itself does not redraw.
        handler.sendMessageDelayed(msg, progress == 100 ? 100 : 200);
    }

    private static class UpdateHandler extends Handler {

        /**
         * Weak, so queued messages don't hold a detached view; once it is cleared, handleMessage
         * drops the update.
         */
        private WeakReference<UploadFileProcess> reference;

        public UpdateHandler(UploadFileProcess process) {
            reference = new WeakReference<>(process);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference == null || reference.get() == null || reference.get().getContext() == null) {
                return;
            }

            UploadFileProcess uploadProgress = reference.get();
            uploadProgress.progress = msg.arg1;
            uploadProgress.invalidate();
        }
    }
}
