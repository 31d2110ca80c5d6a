package com.jaltalor.dialoguelibrary.bean;

import android.graphics.Bitmap;

/**
 * Display size worked out for a chat image bubble, with the bitmap fitted to it when one was
 * given (see PicassoImageUtil.ComputeImage).
 */
public class ComputeDialogueImage {
    /**
     * Both sizes stay 0 until set.
     */
    private int width;
    private int height;
    /**
     * Null when no bitmap was given; the sizes are still filled in.
     */
    private Bitmap bitmap;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
