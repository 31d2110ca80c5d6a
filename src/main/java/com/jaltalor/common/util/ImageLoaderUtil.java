package com.jaltalor.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltalor.common.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Loads local image files into ImageViews (the image picker's thumbnails): decoded off the main
 * thread, sampled down to the view size, kept in a memory LruCache. Pending loads are taken in
 * FIFO or LIFO order; a view that was re-bound to another path in the meantime is left alone.
 */
public class ImageLoaderUtil {

    /**
     * Order in which queued loads are run.
     */
    public enum Type {
        FIFO, LIFO
    }

    private static final int DEFAULT_THREAD_COUNT = 3;
    /**
     * volatile so the double-checked creation below publishes a fully built loader.
     */
    private static volatile ImageLoaderUtil instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool;
    /**
     * Each pool job takes whichever task is at the chosen end when a thread frees up. The order is
     * decided at run time, not when a task is added.
     */
    private final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Type type;

    private ImageLoaderUtil(int threadCount, Type type) {
        // A null type means LIFO.
        this.type = type == null ? Type.LIFO : type;
        // At least one thread; newFixedThreadPool rejects fewer.
        this.pool = Executors.newFixedThreadPool(Math.max(1, threadCount));
        // An eighth of the heap, counted in KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // KB, to match the cache size: a 64 MB heap gives 8192 KB, and a 200x200 RGB_565
                // bitmap (80,000 bytes) counts as 78.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static ImageLoaderUtil getInstance(Context context) {
        return getInstance(context, DEFAULT_THREAD_COUNT, Type.LIFO);
    }

    /**
     * The loader is created once; threadCount and type only count on the first call.
     */
    public static ImageLoaderUtil getInstance(Context context, int threadCount, Type type) {
        // Checked again under the lock, so two first calls cannot create two loaders.
        if (instance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtil(threadCount, type);
                }
            }
        }
        return instance;
    }

    /**
     * Shows the image file at path in imageView; call on the main thread.
     */
    public void loadImage(final String path, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The tag is set first, even for an empty path, so any earlier pending load for this view
        // sees a mismatch and is dropped.
        imageView.setTag(R.id.image_loader_path, path);
        if (TextUtils.isEmpty(path)) {
            imageView.setImageDrawable(null);
            return;
        }
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Cleared so a recycled view doesn't show its old image while this one loads.
        imageView.setImageDrawable(null);
        // Measured here on the main thread, since views must not be read from the pool.
        final int[] size = targetSize(imageView);
        tasks.add(new Runnable() {
            @Override
            public void run() {
                // Skipped when the view already shows something else.
                if (!path.equals(imageView.getTag(R.id.image_loader_path))) {
                    return;
                }
                // Another task for the same path may have decoded it in the meantime.
                Bitmap bitmap = cache.get(path);
                if (bitmap == null) {
                    bitmap = decodeSampled(path, size[0], size[1]);
                    if (bitmap == null) {
                        // A failed decode leaves the view blank.
                        return;
                    }
                    cache.put(path, bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again, as the view may have been re-bound while decoding.
                        if (path.equals(imageView.getTag(R.id.image_loader_path))) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // With LIFO the newest request runs first, e.g. the rows on screen after a fast
                // scroll.
                Runnable task = type == Type.FIFO ? tasks.pollFirst() : tasks.pollLast();
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    /**
     * Empties the memory cache.
     */
    public void clearAll() {
        cache.evictAll();
    }

    /**
     * Size to decode for: the view's size, else its layout size or max size, else the screen.
     */
    private static int[] targetSize(ImageView imageView) {
        // Both are 0 before the first layout.
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (width <= 0 && lp != null) {
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not sizes and fall through to the next
            // source.
            width = lp.width;
        }
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        int screenWidth = DisplayUtil.getScreenWidth();
        int screenHeight = DisplayUtil.getScreenHeight();
        // getMaxWidth returns Integer.MAX_VALUE when unset.
        if (width <= 0 || width > screenWidth) {
            width = screenWidth;
        }
        if (height <= 0 || height > screenHeight) {
            height = screenHeight;
        }
        return new int[]{width, height};
    }

    private static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while both halved sides still cover the request, so neither side ends
        // up below it. E.g. 4000x3000 for 200x200 gives 8 and decodes to 500x375.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // RGB_565 takes half the memory of ARGB_8888 but has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            // Out of memory gives null, so the view stays blank instead of crashing the pool
            // thread.
            return null;
        }
    }
}
