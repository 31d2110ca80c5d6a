/*
 * Builds a Picasso Transformation that draws each loaded bitmap through a RoundedDrawable with
 * fixed corner, border and oval settings. The builder setters only store values, and build()
 * copies them into the returned transformation.
 */
package com.jaltalor.common.widget.roundedimageview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso Transformation that rounds the loaded bitmap like RoundedImageView does.
 */
public class RoundedTransformationBuilder {

    /**
     * Fields not set stay 0 or false, so the border colour defaults to 0 here, not to black as in
     * RoundedImageView.
     */
    private float cornerRadius;
    private float borderWidth;
    private int borderColor;
    private boolean oval;

    public RoundedTransformationBuilder cornerRadius(float radius) {
        cornerRadius = radius;
        return this;
    }

    public RoundedTransformationBuilder borderWidth(float width) {
        borderWidth = width;
        return this;
    }

    public RoundedTransformationBuilder borderColor(int color) {
        borderColor = color;
        return this;
    }

    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    /**
     * The transformation uses the values set so far; later builder changes do not affect it.
     */
    public Transformation build() {
        final float radius = cornerRadius;
        final float width = borderWidth;
        final int color = borderColor;
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                RoundedDrawable drawable = new RoundedDrawable(source);
                // FIT_XY makes the drawable cover the whole bitmap, with no extra scaling or
                // cropping.
                drawable.setScaleType(ImageView.ScaleType.FIT_XY);
                drawable.setCornerRadius(radius);
                drawable.setBorderWidth(width);
                drawable.setBorderColor(color);
                drawable.setOval(isOval);
                Bitmap result = drawable.toBitmap();
                // Picasso expects the source to be recycled when a different bitmap is returned,
                // and to be left untouched when the same one comes back.
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // Picasso uses this key to cache the result, so equal settings share a cache
                // entry; with radius 8, width 2, black and false it gives
                // "rounded(r=8.0,b=2.0,c=-16777216,o=false)".
                return "rounded(r=" + radius + ",b=" + width + ",c=" + color + ",o=" + isOval + ")";
            }
        };
    }
}
