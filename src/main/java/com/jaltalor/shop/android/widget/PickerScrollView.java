package com.jaltalor.shop.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltalor.shop.android.model.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text choices drawn in code. The choice in the middle is the selected one;
 * the rows above and below get smaller and fainter. Dragging turns the wheel; on release it
 * settles on the nearest choice and tells the {@link onSelectListener}.
 */
public class PickerScrollView extends View {

    /**
     * Told which choice the wheel settled on after the user turned it.
     */
    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    /** Row distance as a multiple of the smallest text size. */
    private static final float ROW_SPACING = 2.8f;
    /**
     * Rows run from alpha 100 at scale 0 to 255 at the middle.
     */
    private static final int MAX_ALPHA = 255;
    private static final int MIN_ALPHA = 100;

    private final List<Pickers> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentSelected;
    private float maxTextSize;
    private float minTextSize;
    /** How far the selected row is drawn below the middle, in pixels. */
    private float moveLen;
    private float lastY;
    private ValueAnimator settleAnimator;
    private onSelectListener selectListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Replaces the choices; the first one becomes selected.
     */
    public void setData(ArrayList<Pickers> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        currentSelected = 0;
        moveLen = 0;
        invalidate();
    }

    /**
     * Moves the wheel to the choice at this index without telling the listener.
     */
    public void setSelected(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        stopSettle();
        currentSelected = index;
        moveLen = 0;
        invalidate();
    }

    /**
     * The choice in the middle, or null when there are no choices.
     */
    public Pickers getSelected() {
        // currentSelected always stays within data: setData resets it to 0, and turn() and
        // setSelected keep it in bounds.
        return data.isEmpty() ? null : data.get(currentSelected);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a height of 700 px, text runs from 100 px in the middle to 50 px, and rows are 140
        // px apart.
        maxTextSize = h / 7f;
        minTextSize = maxTextSize / 2f;
    }

    private float rowSpacing() {
        return ROW_SPACING * minTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty() || getHeight() == 0) {
            return;
        }
        float spacing = rowSpacing();
        drawRow(canvas, currentSelected, moveLen);
        // Rows are drawn up to one spacing past the half height, so a row that is partly off the
        // edge still appears.
        for (int i = 1; currentSelected - i >= 0 && i * spacing < getHeight() / 2f + spacing; i++) {
            drawRow(canvas, currentSelected - i, moveLen - i * spacing);
        }
        for (int i = 1; currentSelected + i < data.size() && i * spacing < getHeight() / 2f + spacing; i++) {
            drawRow(canvas, currentSelected + i, moveLen + i * spacing);
        }
    }

    /**
     * Draws one choice at the given distance from the middle; nearer rows are larger and darker.
     */
    private void drawRow(Canvas canvas, int index, float offset) {
        // Scale reaches 0 at a quarter of the height. At height 700, an offset of 87.5 px gives
        // 0.75, and from 175 px on rows keep the smallest size and alpha.
        float scale = parabola(getHeight() / 4f, offset);
        paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        paint.setAlpha((int) (MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * scale));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Moving the baseline by half of top plus bottom puts the text's vertical centre at the
        // row position.
        float baseline = getHeight() / 2f + offset - (metrics.top + metrics.bottom) / 2f;
        String text = data.get(index).getShowConetnt();
        canvas.drawText(text == null ? "" : text, getWidth() / 2f, baseline, paint);
    }

    /**
     * 1 at the middle, falling to 0 at the given distance.
     */
    private static float parabola(float zero, float x) {
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettle();
                lastY = event.getY();
                // This keeps an enclosing scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down makes moveLen positive and brings earlier choices toward the
                // middle.
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                turn();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The click is reported on release so accessibility services see it.
                performClick();
                settle();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Changes the selected row while the drag passes half a row; at the first and last choice the
     * wheel goes no further than half a row.
     */
    private void turn() {
        float half = rowSpacing() / 2f;
        // With a 140 px spacing, a moveLen of 80 selects the previous choice and leaves -60.
        while (moveLen > half && currentSelected > 0) {
            currentSelected--;
            moveLen -= rowSpacing();
        }
        while (moveLen < -half && currentSelected < data.size() - 1) {
            currentSelected++;
            moveLen += rowSpacing();
        }
        // At the first or last choice the offset stops at half a row, so the wheel cannot run past
        // the ends.
        moveLen = Math.max(-half, Math.min(half, moveLen));
    }

    private void settle() {
        stopSettle();
        // The settle eases the offset back to 0 in 150 ms and reports the choice on its last
        // frame.
        settleAnimator = ValueAnimator.ofFloat(moveLen, 0f);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveLen = (Float) animation.getAnimatedValue();
                invalidate();
                // Only a settle that runs to the end reports. stopSettle removes this listener
                // first, so an interrupted settle never does.
                if (animation.getAnimatedFraction() >= 1f) {
                    notifySelected();
                }
            }
        });
        settleAnimator.start();
    }

    private void stopSettle() {
        if (settleAnimator != null) {
            settleAnimator.removeAllUpdateListeners();
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void notifySelected() {
        // The field is cleared before the listener runs; the finished animator is not kept.
        settleAnimator = null;
        if (selectListener != null && !data.isEmpty()) {
            selectListener.onSelect(data.get(currentSelected));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The settle is stopped so a detached view is not redrawn or reported from.
        stopSettle();
        super.onDetachedFromWindow();
    }
}
