package com.jaltalor.dialoguelibrary.bean;

import android.support.annotation.DrawableRes;

/**
 * One entry of the chat "more" panel (picture, camera, ...): its icon and title.
 */
public class FeaturesBean {
    @DrawableRes
    private final int resId;
    private final String title;

    /**
     * Immutable: icon and title are set here once and have no setters.
     */
    public FeaturesBean(@DrawableRes int resId, String title) {
        this.resId = resId;
        this.title = title;
    }

    @DrawableRes
    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }
}
