/*
 * Paints a bitmap through a BitmapShader, so filling an oval or a rounded rectangle shows the
 * picture clipped to that shape. updateShaderMatrix maps the bitmap into the bounds by the scale
 * type, records the covered area in drawableRect and records the border's outline in borderRect.
 * It runs on every bounds, border width or scale type change, and draw only reads those results.
 * Corner radius, oval, alpha and colour settings take effect at the next draw.
 */
package com.jaltalor.common.widget.roundedimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a bitmap clipped to a rounded rectangle or an oval, with an optional border, placed in
 * its bounds by an ImageView scale type.
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final int bitmapWidth;
    private final int bitmapHeight;
    private final RectF bitmapRect = new RectF();
    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float cornerRadius;
    private boolean oval;
    private float borderWidth;
    private int borderColor;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap gives a zero size and no shader, and draw then paints nothing.
        bitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
        bitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
        if (bitmap != null) {
            // CLAMP repeats edge pixels outside the bitmap instead of tiling it.
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Smooths the bitmap when the matrix scales it.
        bitmapPaint.setFilterBitmap(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Wraps a drawable for rounding: bitmaps directly, other drawables with a size are drawn
     * into a bitmap first; drawables without a size (e.g. plain colours) are returned as they are.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        // An existing RoundedDrawable is returned as it is rather than wrapped again.
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
            return bm == null ? drawable : new RoundedDrawable(bm);
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return drawable;
        }
        // The drawable is rendered at its intrinsic size, and its own bounds are left set to that
        // size.
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new RoundedDrawable(bm);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
    }

    public void setBorderWidth(float width) {
        // Negative widths are treated as 0.
        borderWidth = Math.max(0, width);
        borderPaint.setStrokeWidth(borderWidth);
        // The border takes space inside the bounds, so the picture's area is recomputed.
        updateShaderMatrix();
        invalidateSelf();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        borderPaint.setColor(color);
        invalidateSelf();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // A null scale type falls back to FIT_CENTER.
        this.scaleType = scaleType == null ? ImageView.ScaleType.FIT_CENTER : scaleType;
        updateShaderMatrix();
        invalidateSelf();
    }

    /**
     * Renders the drawable into a new ARGB bitmap of its bounds (or of the bitmap's size when no
     * bounds are set).
     */
    public Bitmap toBitmap() {
        // The current bounds are kept so they can be restored after drawing at the output size.
        Rect old = copyBounds();
        int width = old.isEmpty() ? bitmapWidth : old.width();
        int height = old.isEmpty() ? bitmapHeight : old.height();
        // The bitmap is at least 1x1, since Bitmap.createBitmap rejects a zero size; with no
        // bitmap and no bounds the result is a blank 1x1.
        Bitmap out = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        setBounds(0, 0, width, height);
        draw(new Canvas(out));
        // Restoring the bounds recomputes the shader matrix for them.
        setBounds(old);
        return out;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShaderMatrix();
    }

    /**
     * Places the bitmap in the bounds (minus the border) by the scale type; drawableRect becomes
     * the area the picture covers, and the border is drawn around it.
     */
    private void updateShaderMatrix() {
        RectF bounds = new RectF(getBounds());
        drawableRect.set(bounds);
        // The border takes borderWidth on each side; for example, 100x100 bounds with a 4px border
        // leave 92x92.
        drawableRect.inset(borderWidth, borderWidth);
        shaderMatrix.reset();
        // Skips the mapping when either size is zero, which would divide by zero; the matrix then
        // stays identity.
        if (bitmapWidth > 0 && bitmapHeight > 0 && drawableRect.width() > 0 && drawableRect.height() > 0) {
            float dw = drawableRect.width();
            float dh = drawableRect.height();
            switch (scaleType) {
                case CENTER_CROP: {
                    // The larger factor covers the whole area and the shape clips the rest: a
                    // 200x100 bitmap in 100x100 gets scale 1 and is shifted 50px left.
                    float scale = Math.max(dw / bitmapWidth, dh / bitmapHeight);
                    shaderMatrix.setScale(scale, scale);
                    shaderMatrix.postTranslate(drawableRect.left + (dw - bitmapWidth * scale) / 2f,
                            drawableRect.top + (dh - bitmapHeight * scale) / 2f);
                    break;
                }
                case CENTER:
                case CENTER_INSIDE: {
                    // CENTER never scales and CENTER_INSIDE only shrinks, so a 50x50 bitmap in
                    // 100x100 stays 50x50 and starts 25px in.
                    float scale = scaleType == ImageView.ScaleType.CENTER ? 1f
                            : Math.min(1f, Math.min(dw / bitmapWidth, dh / bitmapHeight));
                    float left = drawableRect.left + (dw - bitmapWidth * scale) / 2f;
                    float top = drawableRect.top + (dh - bitmapHeight * scale) / 2f;
                    shaderMatrix.setScale(scale, scale);
                    shaderMatrix.postTranslate(left, top);
                    RectF shown = new RectF(left, top, left + bitmapWidth * scale, top + bitmapHeight * scale);
                    if (!shown.intersect(drawableRect)) {
                        shown.setEmpty();
                    }
                    // The drawn area shrinks to the visible picture, so corners and border follow
                    // the picture instead of the empty space around it; with no overlap it becomes
                    // empty.
                    drawableRect.set(shown);
                    break;
                }
                case FIT_XY:
                    // Stretches the bitmap to fill the area, so drawableRect keeps its full size.
                    shaderMatrix.setRectToRect(bitmapRect, drawableRect, Matrix.ScaleToFit.FILL);
                    break;
                case FIT_START:
                case FIT_END:
                case FIT_CENTER:
                default: {
                    Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                            : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                            : Matrix.ScaleToFit.CENTER;
                    shaderMatrix.setRectToRect(bitmapRect, drawableRect, fit);
                    // Maps the bitmap's rect through the matrix to get the letterboxed picture
                    // area: a 200x100 bitmap centred in 100x100 gives 100x50 from y 25 to 75.
                    shaderMatrix.mapRect(drawableRect, bitmapRect);
                    break;
                }
            }
        }
        borderRect.set(drawableRect);
        // A stroke is centred on its path, so growing the rect by half the width puts the border's
        // inner edge exactly on the picture's edge.
        borderRect.inset(-borderWidth / 2f, -borderWidth / 2f);
        if (bitmapPaint.getShader() != null) {
            bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // A colour of 0, fully transparent, skips the border.
        boolean drawBorder = borderWidth > 0 && borderColor != 0;
        if (oval) {
            // The oval is inscribed in the picture area, so a non-square area gives an ellipse.
            canvas.drawOval(drawableRect, bitmapPaint);
            if (drawBorder) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else {
            float radius = Math.max(0, cornerRadius);
            // The picture's corners sit inside the border, so their radius shrinks by its width.
            float inner = Math.max(0, radius - borderWidth / 2f);
            canvas.drawRoundRect(drawableRect, inner, inner, bitmapPaint);
            if (drawBorder) {
                canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the pixels outside the rounded shape stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
