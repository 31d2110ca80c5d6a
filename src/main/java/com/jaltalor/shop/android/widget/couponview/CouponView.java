package com.jaltalor.shop.android.widget.couponview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout shaped like a coupon: a semicircle is cut out of the left and the right edge.
 * The cut-outs sit in the middle of the edges, or, with {@link #setSemicircleBottom(boolean)},
 * on the bottom corners, where the coupon joins a second part drawn below it.
 */
public class CouponView extends LinearLayout {

    /**
     * Draws with CLEAR, which makes the destination pixels fully transparent instead of painting a
     * colour.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private boolean semicircleBottom;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default radius is 8dp in pixels: at density 2.0 this is 16 px.
        radius = 8 * getResources().getDisplayMetrics().density;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // draw() is overridden, so the view must be drawn even without a background.
        setWillNotDraw(false);
    }

    /**
     * Moves the cut-outs to the bottom corners (true) or the middle of the side edges (false).
     */
    public void setSemicircleBottom(boolean semicircleBottom) {
        if (this.semicircleBottom != semicircleBottom) {
            this.semicircleBottom = semicircleBottom;
            invalidate();
        }
    }

    /**
     * Radius of the cut-outs in pixels.
     */
    public void setSemicircleRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Draws background and children into a layer, then clears the two cut-outs from it, so what
     * lies behind the view shows through them.
     */
    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no size or a radius of 0 or less there is nothing to cut out, so no offscreen layer
        // is made.
        if (width == 0 || height == 0 || radius <= 0) {
            super.draw(canvas);
            return;
        }
        // The flag variant also exists below API 21 (minSdk is 16).
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        // Background and children land in the offscreen layer, so CLEAR only removes the coupon's
        // own pixels and never what the parent drew below.
        super.draw(canvas);
        // Each circle is centred on an edge, so half of it lies outside the view. In bottom mode
        // only the upper quarter of each circle lies inside.
        float centerY = semicircleBottom ? height : height / 2f;
        canvas.drawCircle(0, centerY, radius, clearPaint);
        canvas.drawCircle(width, centerY, radius, clearPaint);
        // Restoring composites the layer, holes included, onto the canvas.
        canvas.restoreToCount(layer);
    }
}
