/*
 * Copies an image file to a result file, downscaling and re-encoding it when its size in KB and
 * its short-to-long side ratio call for it. start checks the Activity through a weak reference,
 * fires onStart, validates both files and hands this instance to CompressTask, whose
 * doInBackground runs compress and whose onPostExecute reports onSuccess or onError only while the
 * Activity is still alive. compress picks target dimensions and a size value from the ratio bands,
 * then either decodes with getBitmap, rotates by the EXIF angle and writes through
 * DisplayUtil.compressBitmap, or copies the bytes unchanged. The four thresholds are in KB,
 * default to 150, 200, 60 and 120, and can be set through the second constructor.
 */
package com.jaltalor.dialoguelibrary.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.media.ExifInterface;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.dialoguelibrary.interfaces.DialogueCompressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * 图片压缩
 */
public class ImageCompressUtil {
    /**
     * 源文件
     */
    private File inputFile;
    /**
     * 压缩输出文件
     */
    private File resultFile;
    /**
     * 回调的acv页面，防止回调 activity已经销毁
     */
    private WeakReference<Activity> mActivity;
    /**
     * 压缩监听器
     */
    private DialogueCompressListener listener;
    /**
     * 压缩过程中的异常
     */
    private Exception error;

    /**
     * KB. For ratios in (9:16,1:1] with a long side under 1664, files smaller than this are
     * copied; larger ones get size = pixels / 1664² × this value.
     */
    private long firstMaxSize = 150;
    /**
     * KB. For ratios in (1:2,9:16], a file under this size whose long side is under 1280 is copied
     * unchanged.
     */
    private long secondMaxSize = 200;
    /**
     * KB. Any file under this size is copied unchanged, and it is also the lowest size used in the
     * (9:16,1:1] band.
     */
    private long firstMinSize = 60;
    /**
     * KB. Lowest size used in the large (9:16,1:1] cases and in every band below 9:16.
     */
    private long secondMinSize = 120;

    /**
     * Only a weak reference to the Activity is kept, so this object does not keep a finished
     * Activity in memory.
     */
    public ImageCompressUtil(Activity activity, File inputFile, File resultFile, DialogueCompressListener listener) {
        this.mActivity = new WeakReference<>(activity);
        this.inputFile = inputFile;
        this.resultFile = resultFile;
        this.listener = listener;
    }

    public ImageCompressUtil(Activity activity, File inputFile, File resultFile, DialogueCompressListener listener, long firstMaxSize, long secondMaxSize, long firstMinSize, long secondMinSize) {
        this.mActivity = new WeakReference<>(activity);
        this.inputFile = inputFile;
        this.resultFile = resultFile;
        this.listener = listener;

        this.firstMaxSize = firstMaxSize;
        this.secondMaxSize = secondMaxSize;
        this.firstMinSize = firstMinSize;
        this.secondMinSize = secondMinSize;
    }

    /**
     * 开始执行压缩
     */
    public void start() {
        // With no live Activity nothing happens at all, not even onStart.
        if (!canCallBack()) {
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        // Checks run in order missing, unreadable, null resultFile; each reports onError on the
        // calling thread and stops before any task is created.
        if (inputFile == null || !inputFile.exists()) {
            if (listener != null) {
                listener.onError(new FileNotFoundException("inputFile not exists"));
            }
            return;
        } else if (!inputFile.canRead()) {
            if (listener != null) {
                listener.onError(new IOException("inputFile is cannot read"));
            }
            return;
        } else if (resultFile == null) {
            if (listener != null) {
                listener.onError(new IllegalArgumentException("inputFile is null"));
            }
            return;
        }
        // The task gets this instance, so compress, error and listener are all reached through it.
        new CompressTask(this).executeThreadPool();
    }

    /**
     * Returns false and records the exception on any exception. Otherwise it writes a resized, rotated
     * image, or a plain copy when no compression is needed.
     */
    private boolean compress() {
        boolean result = true;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(inputFile);
            output = new FileOutputStream(resultFile);

            // Fallback size; the branches that resize replace it.
            double size = firstMinSize;
            boolean isNeed = true;
            // Read from the source file before decoding; the rotation is applied after resizing.
            int angle = getImageSpinAngle(inputFile.getAbsolutePath());
            int[] wh = DisplayUtil.getImageWH(inputFile.getAbsolutePath());
            int w = wh[0];
            int h = wh[1];
            // Odd sides are rounded up to even, e.g. 1079x1919 becomes 1080x1920, and all ratios
            // below use the rounded values.
            if (1 == w % 2) {
                w = w + 1;
            }
            if (1 == h % 2) {
                h = h + 1;
            }
            // File length in KB, e.g. 307200 bytes gives 300.0.
            float fileSize = inputFile.length() / 1024f;
            //KB
            if (fileSize < firstMinSize) {
                isNeed = false;
            } else {
                // shortSide and longSide make the bands below the same for portrait and landscape
                // images.
                int shortSide = w > h ? h : w;
                int longSide = w > h ? w : h;
                // 短边与长边之比
                double ratio = shortSide / (double) longSide;
                // Example: 3000x4000 at 2 MB gives ratio 0.75 and long side 4000, so w=1500,
                // h=2000 and size = 3000000 / 2495² × 300 ≈ 144.6.
                if (ratio <= 1 && ratio > 0.5625) {
                    //比例在(9:16,1:1]
                    if (longSide >= 1664) {
                        if (longSide >= 1664 && longSide < 4990) {
                            w = shortSide / 2;
                            h = longSide / 2;
                            size = ((double) (w * h) / (Math.pow(2495.0, 2.0))) * 300;
                            if (size < firstMinSize) {
                                size = firstMinSize;
                            }
                        } else if (longSide >= 4990 && longSide < 10240) {
                            // Example: 6000x8000 gives w=1500, h=2000 and size = 3000000 / 2560² ×
                            // 300 ≈ 137.3, which stays above the 120 floor.
                            w = shortSide / 4;
                            h = longSide / 4;
                            size = ((double) (w * h) / (Math.pow(2560.0, 2.0))) * 300;
                            if (size < secondMinSize) {
                                size = secondMinSize;
                            }
                        } else {
                            // 长边缩放到1280
                            float scale;
                            // Integer division is 0 only for a long side under 1280; e.g. a 12800
                            // long side gives scale 10, so h becomes 1280.
                            if (0 == longSide / 1280) {
                                scale = 1f;
                            } else {
                                scale = longSide / 1280f;
                            }
                            w = (int) ((float) shortSide / scale);
                            h = (int) ((float) longSide / scale);
                            size = ((double) (w * h) / (Math.pow(2560.0, 2.0))) * 300;
                            if (size < secondMinSize) {
                                size = secondMinSize;
                            }
                        }
                    } else {
                        //KB
                        if (fileSize < firstMaxSize) {
                            //小于firstMaxSize 不需要压缩
                            isNeed = false;
                        } else {
                            // Here w and h keep the source dimensions; e.g. 1200x1600 at 400 KB
                            // gives size = 1920000 / 1664² × 150 ≈ 104.0.
                            size = ((double) (w * h) / ((Math.pow(1664.0, 2.0)))) * firstMaxSize;
                            if (size < firstMinSize) {
                                size = firstMinSize;
                            }
                        }
                    }
                } else if (ratio <= 0.5625 && ratio > 0.5) {
                    //比例在(1:2,9:16]
                    if (w >= 0 && (longSide >= 1280 || !(fileSize < secondMaxSize))) {
                        // 长边缩放到1280
                        float scale;
                        // Reached when the long side is at least 1280 or the file is at least
                        // secondMaxSize; e.g. 1080x1920 gives scale 1.5, 720x1280 and size 921600
                        // / 1920² × 400 = 100, raised to 120.
                        if (0 == longSide / 1280) {
                            scale = 1f;
                        } else {
                            scale = longSide / 1280f;
                        }
                        w = (int) ((float) shortSide / scale);
                        h = (int) ((float) longSide / scale);
                        size = ((double) (w * h) / (Math.pow(1920.0, 2.0))) * 400;
                        if (size < secondMinSize) {
                            size = secondMinSize;
                        }
                    } else {
                        // Long side under 1280 and file under secondMaxSize: copied as is.
                        isNeed = false;
                    }
                } else if (!(ratio < 0.3125)) {
                    //比例在[5:16,1:2]
                    double standerH = 1280.0 / ratio;
                    // 缩放比例，短边缩放到1280
                    float scale = (float) (longSide / standerH);
                    // scale works out to shortSide / 1280, so the short side becomes about 1280;
                    // e.g. 1000x2000 gives standerH 2560, scale 0.78125, w=1280, h=2560.
                    w = (int) (shortSide / scale);
                    h = (int) (longSide / scale);
                    // Since w × h is about 1280 × standerH, size comes out near 500 in this band,
                    // e.g. exactly 500 for 1000x2000.
                    size = ((double) (w * h) / (1280.0 * standerH)) * 500;
                    if (size < secondMinSize) {
                        size = secondMinSize;
                    }
                } else if (shortSide > 400) {
                    //长图，短边大于400才需要压缩
                    float scale = (float) shortSide / 400;
                    // Short side becomes 400; e.g. 800x4000 at 500 KB gives scale 2, w=400,
                    // h=2000.
                    w = (int) ((float) shortSide / scale);
                    h = (int) ((float) longSide / scale);
                    // size grows with the file, e.g. 500 KB × 2 = 1000.
                    size = inputFile.length() / 1024.0 * scale;
                    if (size < secondMinSize) {
                        size = secondMinSize;
                    }
                } else {
                    // Very long images with a short side of 400 or less are copied unchanged.
                    isNeed = false;
                }
            }

            // The copy path skips rotation and re-encoding, so the result keeps the source bytes
            // and format.
            if (isNeed) {
                Bitmap bi = getBitmap(w, h);
                writeBitmap(rotatingImage(angle, bi), size, output);
            } else {
                copyFile(input, output);
            }
            input.close();
            output.close();
            output.flush();
        } catch (Exception e) {
            // Any exception, including decode or write failures, is kept in error for
            // onPostExecute to report.
            result = false;
            error = e;
        }
        return result;
    }

    /**
     * Static, so it holds no hidden reference to the outer object; util is passed in explicitly.
     */
    private static class CompressTask extends ThreadPoolAsyncTask<File, File, Boolean> {
        private ImageCompressUtil util;

        public CompressTask(ImageCompressUtil util) {
            this.util = util;
        }

        @Override
        protected Boolean doInBackground(File... params) {
            // A null util gives false with no error, so onPostExecute then reports nothing.
            if (util != null) return util.compress();
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Success and errors are reported only when the Activity is still alive.
            if (result && util != null && util.canCallBack() && util.listener != null) {
                util.listener.onSuccess();
            } else if (!result && util != null && util.error != null && util.canCallBack() && util.listener != null) {
                util.listener.onError(util.error);
            }
        }
    }

    private boolean canCallBack() {
        // False when the reference is null, has been cleared, or ContextUtil.isAlive rejects the
        // Activity.
        return mActivity != null && ContextUtil.isAlive(mActivity.get());
    }

    /**
     * widthHint and heightHint are the w and h from compress; the returned bitmap is decoded at or
     * near them.
     */
    private Bitmap getBitmap(int widthHint, int heightHint) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputFile.getPath(), options);
        int realWidth;
        int realHeight;
        boolean preScale;
        // Real sizes are put in portrait order, short side first, to match the hints from
        // compress.
        if (options.outHeight > options.outWidth) {
            realWidth = options.outWidth;
            realHeight = options.outHeight;
        } else {
            realWidth = options.outHeight;
            realHeight = options.outWidth;
        }

        int scaleWidth = 0;
        int scaleHeight = 0;
        int sampleSize = 1;
        preScale = false;
        // Example: a 1500x2000 source with hints 500x667 gives widthScale 3 and heightScale 3.
        int widthScale = Math.round((float) realWidth / widthHint);
        int heightScale = Math.round((float) realHeight / heightHint);
        // Unless both ratios exceed 1, the file is decoded at full size with no rescale.
        if (widthScale > 1 && heightScale > 1) {
            if (widthScale > heightScale) {
                if ((widthScale % 2) != 0) {
                    // Odd ratio: sampleSize is half rounded down, e.g. 3 gives 1, and
                    // createScaledBitmap finishes the resize afterwards.
                    sampleSize = widthScale / 2;

                    preScale = true;
                    // For a landscape source the hints are swapped, so the scaled bitmap keeps the
                    // source orientation.
                    if (options.outHeight > options.outWidth) {
                        scaleWidth = widthHint / sampleSize;
                        scaleHeight = heightHint / sampleSize;
                    } else {
                        scaleWidth = heightHint / sampleSize;
                        scaleHeight = widthHint / sampleSize;
                    }
                } else {
                    // Even ratio: the decoder subsamples directly, e.g. a 4000 real side against a
                    // 2000 hint gives 2.
                    sampleSize = widthScale;
                }
            } else {
                if ((heightScale % 2) != 0) {
                    sampleSize = heightScale / 2;

                    preScale = true;
                    if (options.outHeight > options.outWidth) {
                        scaleWidth = widthHint / sampleSize;
                        scaleHeight = heightHint / sampleSize;
                    } else {
                        scaleWidth = heightHint / sampleSize;
                        scaleHeight = widthHint / sampleSize;
                    }
                } else {
                    sampleSize = heightScale;
                }
            }
        }
        // inSampleSize 1 means full resolution.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(inputFile.getPath(), options);
        if (preScale) {
            // filter is false, so the rescale does no smoothing.
            bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, false);
        }
        return bitmap;
    }

    /**
     * 获取图片文件的角度
     */
    private int getImageSpinAngle(String path) {
        // Stays 0 when no rotation is recorded.
        int angle = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle; flipped or transposed orientations
            // give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;

                default:
                    angle = 0;
                    break;
            }

        } catch (IOException e) {
            // An unreadable EXIF block is printed and gives angle 0.
            e.printStackTrace();

        }
        return angle;
    }

    /**
     * 压缩图片，并写出到文件流
     */
    private void writeBitmap(Bitmap bitmap, double size, FileOutputStream fos) throws IOException {

        // The image is encoded fully into memory first, with the target size value handed to
        // DisplayUtil.compressBitmap, and only then written to the file.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DisplayUtil.compressBitmap(bitmap, size, baos);
        baos.writeTo(fos);
        baos.close();
        baos.flush();
        // The bitmap passed in is recycled after writing and must not be used afterwards.
        bitmap.recycle();
    }

    /**
     * 旋转图片
     */
    private static Bitmap rotatingImage(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // An angle of 0 leaves an identity matrix; 90 or 270 swap width and height in the new
        // bitmap.
        matrix.postRotate(angle);

        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * 复制文件，从流到流
     */
    public static void copyFile(InputStream input, OutputStream output)
            throws IOException {
        // Streams are neither flushed nor closed here; the caller owns them.
        byte[] buffer = new byte[1024];
        int n;
        // read returns -1 at the end and may fill fewer than 1024 bytes, so only n bytes are
        // written each pass.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }

    }
}
