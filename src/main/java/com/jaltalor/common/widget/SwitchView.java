/*
 * Renders a switch in code from one animated value, progress, which onDraw turns into the track
 * colour and the knob's position. Taps go to the listener or toggle the state directly. setOpened
 * stores the logical state at once, then either snaps progress to it or slides it there with a
 * ValueAnimator, cancelling any slide already running.
 */
package com.jaltalor.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaltalor.common.util.DisplayUtil;

/**
 * Two-state switch drawn in code: a rounded track and a round knob. A tap asks the
 * OnStateChangedListener (toggleToOn / toggleToOff), which decides by calling setOpened; without a
 * listener the tap toggles the state directly.
 */
public class SwitchView extends View {

    /**
     * Receives the user's taps; call view.setOpened(...) to accept the change.
     */
    public interface OnStateChangedListener {
        /**
         * Called when the switch is tapped while off; the state stays off unless this calls
         * setOpened(true).
         */
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private static final int COLOR_ON = Color.parseColor("#4CD864");
    private static final int COLOR_OFF = Color.parseColor("#E3E3E3");
    private static final int COLOR_KNOB = Color.WHITE;
    private static final int COLOR_KNOB_BORDER = Color.parseColor("#D0D0D0");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The logical state; progress may still be moving toward it.
     */
    private boolean opened;
    /**
     * Knob position from 0 (off, left) to 1 (on, right).
     */
    private float progress;
    /**
     * Kept so a running slide can be cancelled by the next setOpened or on detach.
     */
    private ValueAnimator animator;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    setOpened(!opened);
                } else if (opened) {
                    // The state is not changed here; the listener decides.
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Sets the state; the knob slides there when the view is on screen.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        float target = opened ? 1f : 0f;
        if (animator != null) {
            // Cancelling first keeps two slides from writing progress at once; the new one starts
            // from wherever the old one stopped.
            animator.cancel();
        }
        // When hidden or not yet laid out, the knob jumps straight to the end position.
        if (!isShown() || getWidth() == 0) {
            progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 51x31 dp plus padding; resolveSize lets an exact or smaller parent size
        // win.
        int width = resolveSize(DisplayUtil.dp2px(51) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(DisplayUtil.dp2px(31) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            // Snaps to the end of the cancelled slide so the view shows the right state when
            // attached again.
            progress = opened ? 1f : 0f;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Nothing is drawn unless the track is wider than it is high, so the knob has room to
        // travel.
        if (right - left <= height || height <= 0) {
            return;
        }
        float radius = height / 2f;
        // Track: the "on" colour fades in with the knob position.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, progress));
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Knob, slightly inset from the track edge.
        float inset = Math.max(2f, height * 0.06f);
        float knobRadius = radius - inset;
        // The knob centre travels from left + radius to right - radius. A 153x93px track moves it
        // 60px, so progress 0.5 puts it 76.5px from the left.
        float cx = left + radius + (right - left - 2 * radius) * progress;
        float cy = top + radius;
        paint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, cy, knobRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(COLOR_KNOB_BORDER);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }

    private static int blend(int from, int to, float t) {
        // Linear blend per channel, truncated; for example, 200 to 100 at t 0.5 gives 150.
        // Color.rgb makes the result fully opaque.
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.rgb(r, g, b);
    }
}
