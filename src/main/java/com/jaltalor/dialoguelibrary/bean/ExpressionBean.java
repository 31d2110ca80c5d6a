package com.jaltalor.dialoguelibrary.bean;

/**
 * One emoji of the chat expression panel: the phrase written into the message text (e.g.
 * "[微笑]"), the drawable resource name of its picture and the Unicode emoji it stands for.
 */
public class ExpressionBean {
    /**
     * All three fields are final and have no setters, so an instance never changes after
     * construction.
     */
    private final String phrase;
    private final String imageName;
    private final String emoji;

    public ExpressionBean(String phrase, String imageName, String emoji) {
        this.phrase = phrase;
        this.imageName = imageName;
        this.emoji = emoji;
    }

    public String getPhrase() {
        return phrase;
    }

    /**
     * Name of the drawable field in R.drawable.
     */
    public String getImageName() {
        return imageName;
    }

    public String getEmoji() {
        return emoji;
    }
}
