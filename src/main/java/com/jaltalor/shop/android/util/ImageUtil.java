package com.jaltalor.shop.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltalor.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Helpers for image files on the device.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Rescales the image file at path to exactly width x height pixels and writes it back to the
     * same file, as PNG when the name ends in ".png" and as JPEG otherwise. A missing or unreadable
     * file is left as it is.
     */
    public static void reSetImageFromSd(String path, int width, int height) {
        if (path == null || width <= 0 || height <= 0 || !new File(path).isFile()) {
            return;
        }
        // Decodes no larger than needed: the sample size halves the image while it stays at
        // least twice the target in both directions.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are read here; no pixel memory is allocated for this pass.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For a 4000 x 3000 file scaled to 500 x 500 this stops at 4, so about 1000 x 750 is
        // decoded before the final scale.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            LogUtil.e("reSetImageFromSd: cannot decode " + path);
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        boolean png = path.toLowerCase(Locale.ROOT).endsWith(".png");
        OutputStream out = null;
        try {
            // Opening the stream empties the file, so the image must be fully decoded before this
            // point.
            out = new FileOutputStream(path);
            scaled.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 90, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.e("reSetImageFromSd: cannot write " + path + ": " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // Nothing left to do with a stream that failed to close.
                }
            }
            // createScaledBitmap can hand back the source itself when the size already matches,
            // and that bitmap is recycled only once, below.
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
    }
}
