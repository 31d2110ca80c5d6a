/*
 * Receives a readable message when a tapped image file cannot be picked.
 */
package com.jaltalor.imagepicker.interfaces;

public interface ImageFileErrorListener {
    void onImageFileError(String msg);
}
