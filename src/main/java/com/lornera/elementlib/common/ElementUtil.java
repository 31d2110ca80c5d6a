package com.lornera.elementlib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers of the element library: text checks, screen sizes, image downsizing and the
 * app's "main" SharedPreferences file ({@link ElementComParams#SP_NAME_MAIN}).
 */
public class ElementUtil {

    private static final String TAG = "ElementUtil";

    /** Longest side, in pixels, of an image after {@link #compressImageByPixel}. */
    private static final int COMPRESS_MAX_SIDE = 1280;
    /** JPEG quality used by {@link #compressImageByPixel}. */
    private static final int COMPRESS_QUALITY = 85;

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String text) {
        // trim() drops every character at or below a space, so whitespace-only text counts as
        // null.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotNull(String text) {
        return !isNull(text);
    }

    /**
     * Converts dp to whole pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values: 3dp at density 1.5 is 4.5, which
        // becomes 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Writes a smaller JPEG of the image at srcPath to outPath: its longer side becomes at most
     * {@link #COMPRESS_MAX_SIDE} pixels (aspect ratio kept), quality {@link #COMPRESS_QUALITY}.
     * A file that cannot be decoded as an image is copied unchanged.
     */
    public static void compressImageByPixel(String srcPath, String outPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes the bounds only, so no pixel memory is used. An undecodable file leaves outWidth
        // and outHeight at -1.
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            copy(srcPath, outPath);
            return;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Power-of-two subsampling first keeps memory low; the exact size comes from scaling.
        int sampleSize = 1;
        // Halves only while the result stays at or above 1280, so subsampling never goes below the
        // target. For a long side of 4000: 2000 is at least 1280, giving 2; 1000 is below, so the
        // loop stops at 2.
        while (longSide / (sampleSize * 2) >= COMPRESS_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            copy(srcPath, outPath);
            return;
        }
        int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedLong > COMPRESS_MAX_SIDE) {
            // A long side of 2000 gives a scale of 0.64, so 2000x1500 becomes 1280x960.
            float scale = COMPRESS_MAX_SIDE / (float) decodedLong;
            // Math.max(1, ...) keeps a very thin image from rounding a side to 0, which
            // createScaledBitmap rejects.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may hand back the same bitmap, and recycling that would destroy
            // the result.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        OutputStream out = null;
        try {
            // An output path that cannot be opened ends up in the catch. Nothing is written then,
            // and the bitmap is still recycled.
            out = new FileOutputStream(outPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
        } catch (IOException e) {
            Log.e(TAG, "compressImageByPixel " + e.getMessage());
        } finally {
            closeQuietly(out);
            bitmap.recycle();
        }
    }

    private static void copy(String srcPath, String outPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(new File(srcPath));
            // Errors are only logged, and the caller is not told.
            out = new FileOutputStream(new File(outPath));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + e.getMessage());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing left to do with a stream that fails to close.
            }
        }
    }

    private static SharedPreferences getMainSP(Context context) {
        // Every main-SP helper opens this same private file by name.
        return context.getSharedPreferences(ElementComParams.SP_NAME_MAIN, Context.MODE_PRIVATE);
    }

    public static String getStringFromMainSP(Context context, String key, String defaultValue) {
        return getMainSP(context).getString(key, defaultValue);
    }

    public static void saveStringToMainSP(Context context, String key, String value) {
        // apply() writes to disk later, but getStringFromMainSP sees the new value at once.
        getMainSP(context).edit().putString(key, value).apply();
    }

    public static void removeValueFromMainSP(Context context, String key) {
        getMainSP(context).edit().remove(key).apply();
    }
}
