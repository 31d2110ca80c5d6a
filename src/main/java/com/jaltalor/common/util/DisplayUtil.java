package com.jaltalor.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Screen and size helpers. The methods without a Context use the system display metrics.
 */
public class DisplayUtil {

    /**
     * Texture size every GPU supports, used when the real limit cannot be read.
     */
    private static final int DEFAULT_MAX_TEXTURE_SIZE = 2048;
    /**
     * 0 means not read yet; only touched inside the synchronized getMaxTextureSize.
     */
    private static int maxTextureSize;

    private static DisplayMetrics metrics() {
        // System metrics, not the activity's resources, so app-level configuration overrides are
        // ignored.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 11dp at density 1.5 is 16.5,
        // which gives 17.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public static int sp2px(float sp) {
        // Uses scaledDensity, so the result follows the user's font scale.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Height of the status bar in px (0 when the system does not define it).
     */
    public static int getStatusHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the navigation bar in px (0 when the system does not define it).
     */
    public static int getNavigationBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // This is the defined size, whether or not a navigation bar is actually shown.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of one line of text drawn at this size in px (descent minus ascent, rounded up).
     */
    public static int getFontHeight(float textSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so the difference is the full line height: ascent -37.1 and descent
        // 9.8 give 46.9, rounded up to 47.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * Width and height of an image file without decoding its pixels; {0, 0} or {-1, -1} when it
     * is not a readable image.
     */
    public static int[] getImageWH(String path) {
        if (TextUtils.isEmpty(path)) {
            // Only an empty path gives {0, 0}. A failed decode leaves outWidth and outHeight at
            // -1.
            return new int[]{0, 0};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds only, no pixels are allocated; only outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Encodes the bitmap as JPEG into out, lowering the quality until it fits maxKb (down to a
     * quality of 10).
     */
    public static void compressBitmap(Bitmap bitmap, double maxKb, ByteArrayOutputStream out) {
        int quality = 100;
        // Earlier content of out would otherwise count toward the size.
        out.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 100, 90 … 10, so at most ten encodes. At quality 10 the output may still be
        // over maxKb.
        while (out.size() / 1024.0 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /**
     * Largest texture side the GPU accepts (bigger bitmaps cannot be drawn in one piece). Read once
     * through EGL; 2048 when that fails.
     */
    public static synchronized int getMaxTextureSize() {
        if (maxTextureSize == 0) {
            // A failed read (0) or a smaller reported value still yields 2048. The result is
            // cached for the process.
            maxTextureSize = Math.max(readMaxTextureSize(), DEFAULT_MAX_TEXTURE_SIZE);
        }
        return maxTextureSize;
    }

    private static int readMaxTextureSize() {
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // The display must be initialized before its configs can be queried.
            egl.eglInitialize(display, new int[2]);
            int[] count = new int[1];
            // The first call, with a null array, only fills in how many configs there are.
            egl.eglGetConfigs(display, null, 0, count);
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglGetConfigs(display, configs, count[0], count);
            int max = 0;
            int[] value = new int[1];
            for (int i = 0; i < count[0]; i++) {
                // The largest pbuffer width over all configs is the value returned.
                egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
                max = Math.max(max, value[0]);
            }
            egl.eglTerminate(display);
            return max;
        } catch (Throwable e) {
            return 0;
        }
    }
}
