/*
 * Shows images with rounded corners or as an oval by wrapping each drawable set on the view in a
 * RoundedDrawable. Every change of corner radius or scale type goes through updateDrawable, which
 * copies all stored settings into the current drawable and redraws. The view's own scale type is
 * kept at FIT_XY, while the requested scale type is stored here and applied by the drawable.
 */
package com.jaltalor.common.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jaltalor.common.R;

/**
 * ImageView that shows its picture with rounded corners or as an oval, with an optional border.
 * XML attributes: riv_corner_radius, riv_border_width, riv_border_color, riv_oval.
 */
public class RoundedImageView extends AppCompatImageView {

    // No field initialisers: ImageView's constructor already calls the overrides below, and
    // initialisers would run after it and undo what those calls stored.
    private float cornerRadius;
    private float borderWidth;
    private int borderColor;
    private boolean oval;
    private ScaleType scaleType;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Black is the border colour when the view is built in code with no attributes; the XML
        // path below uses the same default.
        borderColor = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
            cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
            borderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0);
            borderColor = a.getColor(R.styleable.RoundedImageView_riv_border_color, Color.BLACK);
            oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
            a.recycle();
        }
        // Keeps a scale type stored by a setScaleType call made during the super constructor, for
        // example from the XML scaleType attribute, and falls back to FIT_CENTER otherwise.
        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER;
        }
        // The drawable fills the view and places the picture itself by scaleType.
        super.setScaleType(ScaleType.FIT_XY);
        // Applies the XML values to a drawable that was set and wrapped while the fields were
        // still unset.
        updateDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Wraps the drawable first and then styles it, so every drawable the view holds receives
        // the current settings.
        super.setImageDrawable(RoundedDrawable.fromDrawable(drawable));
        updateDrawable();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // The drawable that super loaded from the URI is passed back through setImageDrawable so
        // it is wrapped as well.
        setImageDrawable(getDrawable());
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            // Rejected here because a null value would be stored and then passed on to the
            // drawable.
            throw new NullPointerException("scaleType");
        }
        this.scaleType = scaleType;
        super.setScaleType(ScaleType.FIT_XY);
        updateDrawable();
    }

    @Override
    public ScaleType getScaleType() {
        // Falls back to super only while the field is still null, as happens during the super
        // constructor.
        return scaleType == null ? super.getScaleType() : scaleType;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        updateDrawable();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isOval() {
        return oval;
    }

    private void updateDrawable() {
        Drawable drawable = getDrawable();
        // Drawables that are not RoundedDrawable, including null, are left as they are; the view
        // is still invalidated.
        if (drawable instanceof RoundedDrawable) {
            RoundedDrawable rounded = (RoundedDrawable) drawable;
            rounded.setScaleType(scaleType);
            rounded.setCornerRadius(cornerRadius);
            rounded.setBorderWidth(borderWidth);
            rounded.setBorderColor(borderColor);
            rounded.setOval(oval);
        }
        invalidate();
    }
}
