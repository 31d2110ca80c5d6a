/*
 * Loads bitmaps off the UI thread and hands them back through a Handler bound to the thread that
 * built the loader. A request first checks a static, process-wide map of weak references keyed by
 * image URL. On a miss, or when the bitmap was collected, it looks for a local file, decodes it,
 * optionally scales it to a fixed size, caches it and posts the result. When no usable file
 * exists, the request goes to the LoadFileHelper queue with the same handler and listener. The
 * allow-load flag, toggled by lock, unlock and restore, is read only for deliveries served from
 * the cache.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lornera.elementlib.control.helper.LoadFileHelper;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestFileBean;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SyncImageLoader {

    // 图片缓存
    private static Map<String, WeakReference<Bitmap>> imageCache = new HashMap<String, WeakReference<Bitmap>>();
    /**
     * Passed to FileUtil for the file lookup and to queued download requests.
     */
    Context mContext = null;

    private Object lock = new Object(); // 同步锁标记
    private boolean mAllowLoad = true;// 是否允许加载
    private boolean firstLoad = true;// 是否第一次加载
    private int mStartLoadLimit = 0; // 最小加载的行数
    private int mStopLoadLimit = 0; // 停止加载的行数
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this loader; listener callbacks posted here run on that thread.
     */
    final Handler handler = new Handler();
    LoadFileHelper loadImg = null;

    /**
     * When both dimensions are above zero, each bitmap decoded here is stretched to exactly this
     * size; otherwise it keeps its decoded size.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    public SyncImageLoader(Context context) {
        mContext = context;
    }

    public SyncImageLoader(Context context, int width, int height) {
        mContext = context;
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * 设置加载限制，在onScroll时调用。
     *
     * @param startLoadLimit 当前区域第一项的位置
     * @param stopLoadLimit  当前区域最后一项的位置
     */
    public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
        // 开始位置大于结束位置直接返回
        if (startLoadLimit > stopLoadLimit) {
            return;
        }
        // A reversed range such as (5, 3) returned above, leaving the previous limits in place.
        mStartLoadLimit = startLoadLimit;
        mStopLoadLimit = stopLoadLimit;
    }

    /**
     * 重置标志
     */
    public void restore() {
        mAllowLoad = true;
        firstLoad = true;
    }

    /**
     * 锁定加载
     */
    public void lock() {
        // Clears both flags, whereas unlock later restores only mAllowLoad; restore resets both.
        mAllowLoad = false;
        firstLoad = false;
    }

    /**
     * 解锁加载
     */
    public void unlock() {
        mAllowLoad = true;
    }

    public void loadImage(String imageUrl, String paramPath, final OnFileLoadListener listener) {
        // -1 and the empty tag fill in for callers that identify results by neither index nor tag.
        loadImage(-1, "", imageUrl, paramPath, listener);
    }

    public void loadImage(final Integer index, String imageUrl, String paramPath, final OnFileLoadListener listener) {
        loadImage(index, "", imageUrl, paramPath, listener);
    }

    public void loadImage(String tag, String imageUrl, String paramPath, final OnFileLoadListener listener) {
        loadImage(-1, tag, imageUrl, paramPath, listener);
    }

    public void loadImage(final Integer index, final String tag, final String imageUrl, final String paramPath, final OnFileLoadListener listener) {
        // Each call starts its own thread, so concurrent requests for one URL may each read and
        // decode the file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The argument order (String first, index unboxed to int) selects the synchronous
                // overload below rather than recursing into this one.
                loadImage(imageUrl, index, tag, paramPath, listener);
            }
        }).start();
    }

    /**
     * Runs on the worker thread; callbacks issued from this method go through handler.post.
     */
    public void loadImage(final String imageUrl, final int index, final String tag, final String paramPath, final OnFileLoadListener listener) {
        try {
            // 2、如果缓存内存有，那么取内存的
            if (imageCache.containsKey(imageUrl)) {
                WeakReference<Bitmap> softRef = imageCache.get(imageUrl);
                // A key can map to null or to a reference whose bitmap was garbage-collected; both
                // fall back to reloading.
                if (softRef == null) {
                    loadImageFromUrl(imageUrl, index, tag, paramPath, listener);
                    return;
                }
                final Bitmap bitmap = softRef.get();
                if (bitmap == null) {
                    loadImageFromUrl(imageUrl, index, tag, paramPath, listener);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the message runs, not when it is posted, so a lock()
                        // between the two drops the delivery.
                        if (mAllowLoad) {
                            listener.onFileLoad(index, tag, bitmap);
                        }
                    }
                });
            } else {
                // 3、在下载配置
                loadImageFromUrl(imageUrl, index, tag, paramPath, listener);
            }
        } catch (final Exception e) {
            // loadImageFromUrl catches its own exceptions, so onError fires only for exceptions
            // thrown by the cache lookup in this method.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(index, tag);
                }
            });
            e.printStackTrace();
        }
    }

    /*
     * 从网络加载图片
     */
    public void loadImageFromUrl(final String imageUrl, final int index, final String tag, final String paramPath, final OnFileLoadListener listener) throws IOException {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inPreferredConfig = Bitmap.Config.RGB_565;
        ops.inPurgeable = true;
        ops.inJustDecodeBounds = true;
        ops.inSampleSize = 4;
        ops.inInputShareable = true;
        try {
            // An empty URL ends the request with no callback at all.
            if (!TextUtils.isEmpty(imageUrl)) {
                File imageFile = FileUtil.findImageFileByPath(imageUrl, mContext, paramPath);
                if (imageFile != null) {
                    // 空文件无效，直接删除
                    if (imageFile.length() <= 0) {
                        imageFile.delete();
                    } else {
                        final Bitmap bmp = BitmapFactory.decodeFile(imageFile.getPath());

                        if (bmp != null) {
                            if (imageWidth > 0 && imageHeight > 0) {
                                // createScaledBitmap uses the exact target size, so the aspect
                                // ratio changes when it differs from the source, e.g. 400x300
                                // scaled to 100x100.
                                final Bitmap bitmap = Bitmap.createScaledBitmap(bmp, imageWidth, imageHeight, true);

                                // Only a weak reference is kept; the bitmap stays cached only
                                // while something else, such as the view showing it, still holds
                                // it.
                                addCacheUrl(imageUrl, new WeakReference<Bitmap>(bitmap));
                                // Unlike cache hits, these deliveries do not consult mAllowLoad.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bitmap != null) {
                                            listener.onFileLoad(index, tag, bitmap);
                                        }
                                    }
                                });
                            } else {
                                addCacheUrl(imageUrl, new WeakReference<Bitmap>(bmp));
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bmp != null) {
                                            listener.onFileLoad(index, tag, bmp);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A file that fails to decode is removed and fetched again through the
                            // download queue.
                            imageFile.delete();
                            sendRequest(imageUrl, paramPath, index, tag, listener);
                        }
                    }
                } else {
                    sendRequest(imageUrl, paramPath, index, tag, listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendRequest(String imageUrl, String paramPath, int index, String tag, OnFileLoadListener listener) {
        Log.i("SyncImageLoader", "start to sendRequest =======> " + imageUrl);
        // The helper instance is fetched on the first miss and reused afterwards.
        if (loadImg == null) {
            loadImg = LoadFileHelper.getInstance();
        }
        RequestFileBean bean = new RequestFileBean();
        // The request carries this loader's handler, listener, index, tag and target size along
        // with the URL and path.
        bean.setHanlder(handler);
        bean.setListener(listener);
        bean.setImgUrl(imageUrl);
        bean.setParamPath(paramPath);
        bean.setIndex(index);
        bean.setTag(tag);
        bean.setContext(mContext);
        bean.setImageWidth(imageWidth);
        bean.setImageHeight(imageHeight);
        loadImg.addRequest(bean);
    }

    /**
     * Shared by all loader instances because imageCache is static; a second put for the same URL
     * replaces the earlier reference.
     */
    public static void addCacheUrl(String key, WeakReference<Bitmap> drawable) {
        synchronized (imageCache) {
            imageCache.put(key, drawable);
        }
    }

    public static void clearCache() {
        synchronized (imageCache) {
            if (imageCache != null) {
                // Each reference is cleared before its entry is removed, so the cache lets go of
                // the bitmap even if another holder kept the WeakReference object.
                Iterator<Map.Entry<String, WeakReference<Bitmap>>> iterator = imageCache.entrySet().iterator();
                while (iterator.hasNext()) {
                    WeakReference<Bitmap> bitmapRef = iterator.next().getValue();
                    if (bitmapRef != null) {
                        bitmapRef.clear();
                    }
                    iterator.remove();
                }
            }
        }
    }

    public static WeakReference<Bitmap> getCache(String url) {
        // Returns the stored reference itself, which may be null or already cleared; callers must
        // check get() as loadImage does.
        return imageCache.get(url);
    }

    public static Map<String, WeakReference<Bitmap>> getImageCache() {
        // Returns the live map, not a copy; callers that iterate or edit it should synchronize on
        // it as the methods here do.
        return imageCache;
    }

    public static void removeImageCache(String key) {
        synchronized (imageCache) {
            // A missing key makes this a no-op apart from the remove call.
            WeakReference<Bitmap> bitmapRef = imageCache.get(key);
            if (bitmapRef != null) {
                bitmapRef.clear();
            }
            imageCache.remove(key);
        }
    }

}
