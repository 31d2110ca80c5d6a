/*
 * Loads images through a single, lazily configured Picasso instance into ImageViews or Targets,
 * from URLs, files, drawable resources and uris. Each load uses placeholder and error drawables,
 * RGB_565 decoding and the calling context as its tag, with an option to bypass the memory cache
 * and an option to resize through SizeTransformation. Each URL, file path or uri that is loaded is
 * recorded in a static map keyed by its context, so clearImageCache(context) can later evict those
 * entries from Picasso's memory cache. Dialogue images pass through DialogueTransformation, which
 * calls ComputeImage to fit them between screen-based minimum and maximum bounds.
 */
package com.jaltalor.dialoguelibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jaltalor.common.util.BitmapUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.ImageLoaderUtil;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.common.widget.roundedimageview.RoundedTransformationBuilder;
import com.jaltalor.dialoguelibrary.R;
import com.jaltalor.dialoguelibrary.bean.ComputeDialogueImage;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicassoImageUtil {
    /**
     * Becomes true once the Picasso singleton has been installed; getInstance reads it both before
     * and inside its lock.
     */
    private static boolean isInit;

    /**
     * Each of these three maps is keyed by the context that was passed as the request tag, holds a
     * list without duplicates, is created on first use and loses that context's entry in
     * clearImageCache.
     */
    private static Map<Object, List<String>> urlMaps;
    private static Map<Object, List<Uri>> uriMaps;
    private static Map<Object, List<String>> fileMaps;

    private static final int loadingResId = R.drawable.ic_loading_image_default_m;
    private static final int errorResId = R.drawable.ic_loading_image_default_m;

    /**
     * Computed once when the class loads: both maximums are half the screen width and both
     * minimums are 50dp in pixels, so on a 1080px-wide screen every maximum is 540.
     */
    private static final int maxImageWidth = DisplayUtil.getScreenWidth() / 2;
    private static final int minImageWidth = DisplayUtil.dp2px(50.0F);
    private static final int maxImageHeight = DisplayUtil.getScreenWidth() / 2;
    private static final int minImageHeight = DisplayUtil.dp2px(50.0F);


    /**
     * Returns the shared instance; calling it early fixes the memory cache size before any load
     * runs.
     */
    public static Picasso init(Context context) {
        return getInstance(context);
    }

    /**
     * The cache gets a tenth of the VM's maximum heap, e.g. 256MB gives about 25.6MB; when the
     * heap reports no limit (Long.MAX_VALUE) the size falls to 0 and Picasso's context-based
     * default sizing is used instead.
     */
    private static Picasso getInstance(Context context) {
        if (!isInit) {
            synchronized (PicassoImageUtil.class) {
                int maxMemory = (int) (Runtime.getRuntime().maxMemory() == Long.MAX_VALUE
                        ? 0
                        : Runtime.getRuntime().maxMemory() / 10);
                LruCache cache = maxMemory <= 0 ? new LruCache(context) : new LruCache(maxMemory);
                // The second check inside the lock lets only the first thread install the
                // singleton, because Picasso throws if a singleton instance already exists.
                if (!isInit)
                    Picasso.setSingletonInstance(new Picasso.Builder(context)
                            .memoryCache(cache)
                            .build());
                isInit = true;
            }
        }
        // Returns the instance installed above, or the one installed by an earlier call.
        return Picasso.get();
    }

    /**
     * A zero resource id leaves the view unchanged.
     */
    public static void loadImage(Context context, @DrawableRes int placeHolderResId, ImageView imageView) {
        if (context == null) return;
        if (placeHolderResId == 0) return;
        getInstance(context).load(placeHolderResId).into(imageView);
    }

    /**
     * The shorter overloads all delegate to the nine-argument version: 0 by 0 means no resize,
     * true keeps the memory cache in use, and the callback is null.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, loadingResId, errorResId, 0, 0, imageView, true, null);
    }

    public static void loadImage(Context context, String url, ImageView imageView, boolean isAutomaticRecovery) {
        loadImage(context, url, loadingResId, errorResId, 0, 0, imageView, isAutomaticRecovery, null);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int reqWidth, int reqHeight) {
        loadImage(context, url, loadingResId, errorResId, reqWidth, reqHeight, imageView, true, null);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int reqWidth, int reqHeight, boolean isAutomaticRecovery) {
        loadImage(context, url, loadingResId, errorResId, reqWidth, reqHeight, imageView, isAutomaticRecovery, null);
    }

    /**
     * Where only one resource is given, it serves as both the placeholder and the error drawable.
     */
    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, ImageView imageView) {
        loadImage(context, url, placeHolderResId, placeHolderResId, 0, 0, imageView, true, null);
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, @DrawableRes int errorResId, ImageView imageView) {
        loadImage(context, url, placeHolderResId, errorResId, 0, 0, imageView, true, null);
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, ImageView imageView, boolean isAutomaticRecovery) {
        loadImage(context, url, placeHolderResId, placeHolderResId, 0, 0, imageView, isAutomaticRecovery, null);
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, ImageView imageView, Callback callback) {
        loadImage(context, url, placeHolderResId, placeHolderResId, 0, 0, imageView, true, callback);
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, @DrawableRes int errorResId, ImageView imageView, boolean isAutomaticRecovery) {
        loadImage(context, url, placeHolderResId, errorResId, 0, 0, imageView, isAutomaticRecovery, null);
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, int reqWidth, int reqHeight, ImageView imageView) {
        loadImage(context, url, placeHolderResId, placeHolderResId, reqWidth, reqHeight, imageView, true, null);
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, int reqWidth, int reqHeight, ImageView imageView, Callback callback) {
        loadImage(context, url, placeHolderResId, placeHolderResId, reqWidth, reqHeight, imageView, true, callback);
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, @DrawableRes int errorResId, int reqWidth, int reqHeight, ImageView imageView) {
        loadImage(context, url, placeHolderResId, errorResId, reqWidth, reqHeight, imageView, true, null);
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, int reqWidth, int reqHeight, ImageView imageView, boolean isAutomaticRecovery) {
        loadImage(context, url, placeHolderResId, placeHolderResId, reqWidth, reqHeight, imageView, isAutomaticRecovery, null);
    }

    /**
     * A null or empty url shows the placeholder resource in the view, and the error resource is
     * not used.
     */
    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, @DrawableRes int errorResId, int reqWidth, int reqHeight, ImageView imageView, boolean isAutomaticRecovery, Callback callback) {
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            getInstance(context).load(placeHolderResId).into(imageView);
            return;
        }

        // Both sizes must be positive to resize; 200 by 0, for example, loads at the decoded size.
        boolean isResize = reqWidth > 0 && reqHeight > 0;
        // The url is recorded before the request is built, so clearImageCache can evict it even
        // while the load is still in progress.
        addUrlToMap(url, context);
        RequestCreator requestCreator = getInstance(context).load(url)
                .placeholder(placeHolderResId)
                .error(errorResId)
                .config(Bitmap.Config.RGB_565)
                .tag(context);
        // With automatic recovery off, the result is neither read from nor written to the memory
        // cache, so each call fetches again and clearImageCache has nothing in memory to evict for
        // it.
        if (!isAutomaticRecovery) {
            requestCreator = requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        if (isResize) {
            if (callback == null) {
                // SizeTransformation's key includes both sizes, so the same url requested at two
                // sizes is cached as two entries.
                requestCreator.transform(new SizeTransformation(reqWidth,reqHeight)).into(imageView);
            } else {
                requestCreator.transform(new SizeTransformation(reqWidth,reqHeight)).into(imageView, callback);
            }
        } else {
            if (callback == null) {
                requestCreator.into(imageView);
            } else {
                requestCreator.into(imageView, callback);
            }
        }
    }

    /**
     * The single-drawable overloads use the same drawable for loading and error.
     */
    public static void loadImage(Context context, String url, Drawable defaultDrawable, int reqWidth, int reqHeight, ImageView imageView) {
        loadImage(context, url, defaultDrawable, defaultDrawable, reqWidth, reqHeight, imageView, true);
    }

    public static void loadImage(Context context, String url, Drawable loadingDrawable, Drawable errorDrawable, int reqWidth, int reqHeight, ImageView imageView) {
        loadImage(context, url, loadingDrawable, errorDrawable, reqWidth, reqHeight, imageView, true);
    }

    public static void loadImage(Context context, String url, Drawable defaultDrawable, int reqWidth, int reqHeight, ImageView imageView, boolean isAutomaticRecovery) {
        loadImage(context, url, defaultDrawable, defaultDrawable, reqWidth, reqHeight, imageView, isAutomaticRecovery);
    }

    public static void loadImage(Context context, String url, Drawable loadingDrawable, Drawable errorDrawable, int reqWidth, int reqHeight, ImageView imageView, boolean isAutomaticRecovery) {
        if (context == null) return;
        // In the Drawable overload, an empty URL ends the view's pending load and sets the loading
        // drawable, and the error drawable is never shown.
        if (TextUtils.isEmpty(url)) {
            // Cancelling first stops an earlier, slower request for this view from overwriting the
            // drawable set on the next line.
            getInstance(context).cancelRequest(imageView);
            imageView.setImageDrawable(loadingDrawable);
            return;
        }
        boolean isResize = reqWidth > 0 && reqHeight > 0;
        addUrlToMap(url, context);
        RequestCreator requestCreator = getInstance(context).load(url)
                .placeholder(loadingDrawable)
                .error(errorDrawable)
                .config(Bitmap.Config.RGB_565)
                .tag(context);
        if (!isAutomaticRecovery) {
            requestCreator = requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }

        // This path takes no callback, so completion can only be seen through the view.
        if (isResize) {
            requestCreator.transform(new SizeTransformation(reqWidth,reqHeight)).into(imageView);
        } else {
            requestCreator.into(imageView);
        }
    }

    /**
     * File overloads default to the class's loading and error resources when none are given.
     */
    public static void loadImage(Context context, File file, ImageView imageView) {
        loadImage(context, file, loadingResId, errorResId, 0, 0, imageView, true, null);
    }

    public static void loadImage(Context context, File file, @DrawableRes int placeHolderResId, @DrawableRes int errorResId, ImageView imageView) {
        loadImage(context, file, placeHolderResId, errorResId, 0, 0, imageView, true, null);
    }

    public static void loadImage(Context context, File file, @DrawableRes int placeHolderResId, ImageView imageView) {
        loadImage(context, file, placeHolderResId, placeHolderResId, 0, 0, imageView, true, null);
    }

    public static void loadImage(Context context, File file, @DrawableRes int placeHolderResId, int reqWidth, int reqHeight, ImageView imageView) {
        loadImage(context, file, placeHolderResId, placeHolderResId, reqWidth, reqHeight, imageView, true, null);
    }

    public static void loadImage(Context context,File file,ImageView imageView, int reqWidth, int reqHeight) {
        loadImage(context,file,loadingResId,errorResId, reqWidth, reqHeight,imageView,true,null);
    }

    /**
     * A file that FileUtil does not accept as an image returns before the context check and leaves
     * the view unchanged.
     */
    public static void loadImage(Context context, File file, @DrawableRes int placeHolderResId, @DrawableRes int errorResId, int reqWidth, int reqHeight, ImageView imageView, boolean isAutomaticRecovery, Callback callback) {
        if (!FileUtil.isImageFile(file)) return;
        if (context == null) return;

        /* detecting whether picture larger than the maximum allowed value in size **/
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only reads the dimensions without allocating pixels; if the decode
        // fails, outWidth and outHeight stay at -1 and the size check below passes.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // An image whose longer side exceeds the GPU texture limit, e.g. 8000 by 3000 against a
        // 4096 limit, is handed to ImageLoaderUtil and is not recorded in fileMaps, so
        // clearImageCache does not touch it.
        if (Math.max(options.outWidth, options.outHeight) > DisplayUtil.getMaxTextureSize()) {
            ImageLoaderUtil.getInstance(context).loadImage(file.getAbsolutePath(),imageView);
            return;
        }


        // The absolute path is stored as a string; clearImageCache wraps it in a File again to
        // invalidate it.
        addFileToMap(file.getAbsolutePath(), context);
        boolean isResize = reqWidth > 0 && reqHeight > 0;
        RequestCreator requestCreator = getInstance(context).load(file)
                .placeholder(placeHolderResId)
                .error(errorResId)
                .config(Bitmap.Config.RGB_565)
                .tag(context);
        if (!isAutomaticRecovery) {
            requestCreator = requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        if (isResize) {
            if (callback == null) {
                requestCreator.into(imageView);
            } else {
                requestCreator.into(imageView, callback);
            }
        } else {
            if (callback == null) {
                requestCreator.into(imageView);
            } else {
                requestCreator.into(imageView, callback);
            }
        }
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, int reqWidth, int reqHeight, Target target) {
        loadImage(context, url, placeHolderResId, placeHolderResId, reqWidth, reqHeight, target, true);
    }

    /**
     * Picasso delivers the bitmap or the placeholder and error drawables to the Target's callbacks
     * instead of setting them on a view.
     */
    public static void loadImage(Context context, String url, @DrawableRes int placeHolderResId, @DrawableRes int errorResId, int reqWidth, int reqHeight, Target target, boolean isAutomaticRecovery) {
        if (context == null) return;
        // With no url, only the placeholder resource is delivered to the target.
        if (TextUtils.isEmpty(url)) {
            getInstance(context).load(placeHolderResId).into(target);
            return;
        }
        boolean isResize = reqWidth > 0 && reqHeight > 0;

        addUrlToMap(url, context);
        RequestCreator requestCreator = getInstance(context).load(url)
                .placeholder(placeHolderResId)
                .error(errorResId)
                .config(Bitmap.Config.RGB_565)
                .tag(context);
        if (!isAutomaticRecovery) {
            requestCreator = requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        if (isResize) {
            requestCreator.transform(new SizeTransformation(reqWidth,reqHeight)).into(target);
        } else {
            requestCreator.into(target);
        }
    }


    /**
     * This blocks until the image is loaded. Picasso's get() throws if called on the main thread,
     * so it has to run on a background thread. The uri is recorded so clearImageCache can clear it.
     */
    public static Bitmap getBitmap(Context context, Uri uri) throws IOException {
        // A null context or uri returns null without recording anything; the memory cache is
        // bypassed in both directions, so every call decodes again.
        if (context == null || uri == null) return null;
        addUriToMap(uri,context);
        return getInstance(context).load(uri)
                .placeholder(loadingResId)
                .error(errorResId)
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                .tag(context).get();
    }

    /**
     * Unlike the file overload of loadImage, this loads the path without a file-type or
     * texture-size check and always applies DialogueTransformation with the memory cache enabled.
     */
    public static void loadDialogueImage(Context context, String path, ImageView imageView) {
        if (context == null) return;
        // A missing path shows the loading resource through the resource overload.
        if (TextUtils.isEmpty(path)) {
            loadImage(context, loadingResId, imageView);
            return;
        }
        addFileToMap(path, context);
        getInstance(context).load(new File(path))
                .placeholder(loadingResId)
                .error(errorResId)
                .config(Bitmap.Config.RGB_565)
                .tag(context)
                .transform(new DialogueTransformation())
                .into(imageView);
    }


    /**
     * scales dialogue images, whose sizes are uncertain, into bounds
     * based on the screen size.
     * */
    public static class DialogueTransformation implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // The source's own dimensions are passed in; ComputeImage recycles the source whenever
            // it returns a different bitmap, as Picasso requires of a transformation that creates
            // a new one.
            ComputeDialogueImage result = ComputeImage(source.getWidth(),source.getHeight(),source);
            return result.getBitmap();
        }

        @Override
        public String key() {
            // A constant key is enough here because the output depends only on the source and on
            // bounds fixed at class load.
            return "DialogueTransformation";
        }
    }


    /**
     * scales the image to the requested size.
     * */
    public static class SizeTransformation implements Transformation {

        /**
         * filePath is set only by the three-argument constructor, and isFile is true only when
         * that path is non-empty.
         */
        private String filePath;
        private int reqWidth = 0;
        private int reqHeight = 0;
        private boolean isFile = false;

        public SizeTransformation(int reqWidth, int reqHeight) {
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }

        public SizeTransformation(int reqWidth,int reqHeight,String filePath) {
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
            this.filePath = filePath;
            isFile = !TextUtils.isEmpty(filePath);
        }

        @Override
        public Bitmap transform(Bitmap source) {
            String file_path = "";
            // Without a path, BitmapUtil.scaleBitmap receives an empty string alongside the
            // decoded source.
            if (isFile) file_path = filePath;
            return BitmapUtil.scaleBitmap(reqWidth, reqHeight, file_path, source);
        }

        @Override
        public String key() {
            // The key includes both sizes and the path, which reads "null" for the two-argument
            // constructor, so each size and path combination is cached separately.
            return "SizeTransformation:reqWidth=" + reqWidth + ",reqHeight=" + reqHeight + ",filePath:" + filePath;
        }
    }

    /**
     * Builds a Picasso Transformation from a RoundedImageView's border, corner and oval settings
     * rather than implementing Transformation itself.
     */
    public static class RoundedTransformation {

        private RoundedTransformationBuilder builder = new RoundedTransformationBuilder();
        private RoundedImageView roundedImageView;

        public RoundedTransformation(RoundedImageView roundedImageView) {
            this.roundedImageView = roundedImageView;
        }

        /**
         * The same builder is reused, so each call overwrites the previous settings with the
         * view's current values; call it after the view's attributes are set.
         */
        public Transformation getRoundedTransformation() {
            builder.borderColor(roundedImageView.getBorderColor());
            builder.borderWidth(roundedImageView.getBorderWidth());
            builder.cornerRadius(roundedImageView.getCornerRadius());
            builder.oval(roundedImageView.isOval());
            return builder.build();
        }
    }



    /**
     * calculate image sized according to its original size.
     *
     * @param oWidth   original width
     * @param oHeight  original height
     * @param bitmap   source bitmap
     * */
    public static ComputeDialogueImage ComputeImage(int oWidth, int oHeight, Bitmap bitmap) {
        // With the bounds max 540 and min 150 used in the examples below, the three branches
        // cover: either side over the maximum, both sides already in range, and anything else with
        // a side under the minimum.
        ComputeDialogueImage computeDialogueImage = new ComputeDialogueImage();

        int width = 0;
        int height = 0;
        Bitmap resultBitmap = null;
        // Shrinking case: the axis with the larger ratio to the maximum decides the scale, so 1000
        // by 2000 gives ratios 1.85 and 3.70, is scaled by 3.70, and ends at 270 by 540.
        if (oWidth > maxImageWidth || oHeight > maxImageHeight) {
            float widthRatio = (float) oWidth / (float) maxImageWidth;
            float heightRatio = (float) oHeight / (float) maxImageHeight;
            if (widthRatio < heightRatio) {
                width = (int) ((float) oWidth / heightRatio);
                height = (int) ((float) oHeight / heightRatio);
                // A very tall image whose width would fall under the minimum is scaled to the
                // minimum width instead: 200 by 4000 would give 27 wide, so the ratio becomes
                // 200/150 and the size becomes 150 by 3000, which is cropped below.
                if (width < minImageWidth) {
                    widthRatio = (float) oWidth / (float) minImageWidth;
                    width = (int) ((float) oWidth / widthRatio);
                    height = (int) ((float) oHeight / widthRatio);

                }

            } else {
                width = (int) ((float) oWidth / widthRatio);
                height = (int) ((float) oHeight / widthRatio);
                // The mirror case for very wide images keeps the height at the minimum and lets
                // the width run over the maximum, to be cropped below.
                if (height < minImageHeight) {
                    heightRatio = (float) oHeight / (float) minImageHeight;
                    width = (int) ((float) oWidth / heightRatio);
                    height = (int) ((float) oHeight / heightRatio);

                }
            }

            // Only the minimum-size correction can leave a side over the maximum; the bitmap is
            // scaled fully, then the overflowing side is clamped and a centered window is cut out.
            if (height > maxImageHeight || width > maxImageWidth) {
                Bitmap zoomBitmap = null;
                if (bitmap != null) {
                    zoomBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                }
                if (height > maxImageHeight) {
                    height = maxImageHeight;
                }
                if (width > maxImageWidth) {
                    width = maxImageWidth;
                }
                if (bitmap != null && zoomBitmap != null) {
                    // The crop is centered: for 150 by 3000 clamped to 150 by 540, startX is 0 and
                    // startY is 1500 - 270 = 1230; the clamp keeps both origins non-negative.
                    int startX = zoomBitmap.getWidth() / 2 - width / 2 < 0 ? 0 : zoomBitmap.getWidth() / 2 - width / 2;
                    int startY = zoomBitmap.getHeight() / 2 - height / 2 < 0 ? 0 : zoomBitmap.getHeight() / 2 - height / 2;
                    resultBitmap = Bitmap.createBitmap(zoomBitmap, startX, startY, width, height);
                    // The crop is strictly smaller than the scaled bitmap in at least one side, so
                    // it is a new bitmap and the intermediate one can be recycled.
                    zoomBitmap.recycle();
                }
            } else {
                if (bitmap != null) {
                    // Casts truncate, so a computed 269.9 becomes 269 and a side can land one
                    // pixel under its target.
                    resultBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                }
            }
        } else if (oWidth >= minImageWidth && oHeight >= minImageHeight) {
            // already within bounds: keep the original size and bitmap
            width = oWidth;
            height = oHeight;
            if (bitmap != null) {
                resultBitmap = bitmap;
            }
        } else {
            // smaller than the minimum: enlarge
            float widthRatio = (float) minImageWidth / (float) oWidth;
            float heightRatio = (float) minImageHeight / (float) oHeight;
            // When widthRatio is smaller the height is the shorter relative side: 100 by 20 gives
            // ratios 1.5 and 7.5, scales by 7.5 to 750 by 150, and the crop below cuts it to 540
            // by 150 starting at x = 105.
            if (widthRatio < heightRatio) {
                width = (int) ((float) oWidth * heightRatio);
                height = (int) (heightRatio * (float) oHeight);
                // The height is kept at the minimum, and any width past the maximum is handled by
                // the crop below.
                if (width > maxImageWidth) {
                    float ratio = (float) oHeight / (float) minImageHeight;
                    width = (int) ((float) oWidth / ratio);
                    height = (int) ((float) oHeight / ratio);
                }

            } else {
                // Otherwise the width is scaled up to the minimum, e.g. 40 by 100 scales by 3.75
                // to 150 by 375, which fits and is scaled without cropping.
                width = (int) ((float) oWidth * widthRatio);
                height = (int) (widthRatio * (float) oHeight);
                if (height < minImageHeight) {
                    float ratio = (float) oHeight / (float) minImageHeight;
                    width = (int) ((float) oWidth / ratio);
                    height = (int) ((float) oHeight / ratio);
                }
            }

            // Same clamp-and-center-crop as the shrinking branch, for enlargements whose long side
            // passes the maximum.
            if (height > maxImageHeight || width > maxImageWidth) {
                Bitmap zoomBitmap = null;
                if (bitmap != null) {
                    zoomBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                }
                if (height > maxImageHeight) {
                    height = maxImageHeight;
                }
                if (width > maxImageWidth) {
                    width = maxImageWidth;
                }
                if (bitmap != null && zoomBitmap != null) {
                    int startX = zoomBitmap.getWidth() / 2 - width / 2 < 0 ? 0 : zoomBitmap.getWidth() / 2 - width / 2;
                    int startY = zoomBitmap.getHeight() / 2 - height / 2 < 0 ? 0 : zoomBitmap.getHeight() / 2 - height / 2;
                    resultBitmap = Bitmap.createBitmap(zoomBitmap, startX, startY, width, height);
                    zoomBitmap.recycle();
                }
            } else {
                if (bitmap != null) {
                    resultBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                }
            }
        }
        // Width and height are set even when no bitmap was given, so passing null yields only the
        // computed display size.
        computeDialogueImage.setWidth(width);
        computeDialogueImage.setHeight(height);
        if (resultBitmap != null) {
            // The input is recycled only when a different bitmap is returned; in the within-bounds
            // case, or when a scale returns the input itself, it is kept.
            if (resultBitmap != bitmap) bitmap.recycle();
            computeDialogueImage.setBitmap(resultBitmap);
        }
        return computeDialogueImage;
    }


    /**
     * The first url for a context creates its list; later duplicates are skipped by a linear
     * contains check, so each url is invalidated once.
     */
    public static void addUrlToMap(String url, Context context) {
        if (urlMaps == null) {
            urlMaps = new HashMap<>();
        }

        if (urlMaps.get(context) == null) {
            List<String> urls = new ArrayList<>();
            urls.add(url);
            urlMaps.put(context, urls);
        } else {
            if (!urlMaps.get(context).contains(url)) {
                urlMaps.get(context).add(url);
            }
        }
    }

    /**
     * Same bookkeeping as addUrlToMap, for file paths loaded from disk.
     */
    private static void addFileToMap(String path, Context context) {
        if (fileMaps == null) {
            fileMaps = new HashMap<>();
        }
        if (fileMaps.get(context) == null) {
            List<String> paths = new ArrayList<>();
            paths.add(path);
            fileMaps.put(context, paths);
        } else {
            if (!fileMaps.get(context).contains(path)) {
                fileMaps.get(context).add(path);
            }
        }
    }
    /**
     * Same bookkeeping for uris passed to getBitmap.
     */
    private static void addUriToMap(Uri uri,Context context) {
        if (uriMaps == null) {
            uriMaps = new HashMap<>();
        }
        if (uriMaps.get(context) == null) {
            List<Uri> uris = new ArrayList<>();
            uris.add(uri);
            uriMaps.put(context,uris);
        } else {
            if (!uriMaps.get(context).contains(uri)) {
                uriMaps.get(context).add(uri);
            }
        }
    }



    /**
     * This evicts every URL, uri and file that was loaded under this context from Picasso's memory
     * cache, then forgets the context so it can be collected.
     */
    public static void clearImageCache(Context context) {
        // getInstance is called for each entry, which also installs the Picasso singleton if no
        // load has done so yet; a context with no entries changes nothing.
        if (urlMaps != null && urlMaps.containsKey(context)) {
            for (int i = 0; i < urlMaps.get(context).size(); i++) {
                getInstance(context).invalidate(urlMaps.get(context).get(i));
            }
            urlMaps.remove(context);
        }
        if (fileMaps != null && fileMaps.containsKey(context)) {
            for (int i = 0; i < fileMaps.get(context).size(); i++) {
                // Each stored path is wrapped in a File so the invalidation matches the key used
                // by load(File) and load(new File(path)).
                getInstance(context).invalidate(new File(fileMaps.get(context).get(i)));
            }
            fileMaps.remove(context);
        }
        if (uriMaps != null && uriMaps.containsKey(context)) {
            for (int i = 0; i < uriMaps.get(context).size(); i++) {
                // Uris are invalidated as recorded, though getBitmap never stores them in the
                // memory cache.
                getInstance(context).invalidate(uriMaps.get(context).get(i));
            }
            uriMaps.remove(context);
        }
    }
}
