package com.jaltalor.dialoguelibrary.interfaces;

/**
 * Hooks of an image compression run (see ImageCompressUtil): onStart first, then exactly one of
 * onSuccess or onError.
 */
public abstract class DialogueCompressListener {

    /**
     * Optional hook: it is empty by default, so subclasses override it only when needed.
     */
    public void onStart() {
    }

    /**
     * The compressed file has been written.
     */
    public abstract void onSuccess();

    public abstract void onError(Throwable e);
}
