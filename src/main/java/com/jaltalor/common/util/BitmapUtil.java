package com.jaltalor.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Bitmap helpers for image transformations.
 */
public class BitmapUtil {

    /**
     * Scales the bitmap down so it fits reqWidth x reqHeight (keeping its aspect ratio; never
     * enlarged), and turns it upright by the EXIF orientation of filePath when a path is given.
     * Follows the Picasso Transformation contract: returns source itself when nothing changes,
     * otherwise a new bitmap, and the source is recycled.
     */
    public static Bitmap scaleBitmap(int reqWidth, int reqHeight, String filePath, Bitmap source) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int degrees = TextUtils.isEmpty(filePath) ? 0 : readRotation(filePath);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        // Size after rotation decides the scale.
        boolean swapped = degrees == 90 || degrees == 270;
        int width = swapped ? source.getHeight() : source.getWidth();
        int height = swapped ? source.getWidth() : source.getHeight();
        float scale = 1f;
        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            // E.g. 4000x3000 into 1000x1000: min(0.25, 0.333) = 0.25, giving 1000x750.
            scale = Math.min((float) reqWidth / width, (float) reqHeight / height);
            matrix.postScale(scale, scale);
        }
        // Nothing to change, so the source goes back as is and must not be recycled.
        if (degrees == 0 && scale == 1f) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // createBitmap can hand back the source itself; recycling it then would destroy the
        // result.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    private static int readRotation(String path) {
        try {
            // A file without the tag reads as ORIENTATION_NORMAL, so it is left unrotated.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations are not mirrored; they count as upright.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as upright.
            return 0;
        }
    }
}
