package com.jaltalor.shop.android.model;

/**
 * One choice of PickerScrollView: the text shown and the id it stands for.
 */
public class Pickers {

    private String showConetnt;
    private String showId;

    public Pickers() {
    }

    /**
     * Text comes first, then the id; swapping the arguments would show the id as the label.
     */
    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public void setShowConetnt(String showConetnt) {
        this.showConetnt = showConetnt;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }
}
