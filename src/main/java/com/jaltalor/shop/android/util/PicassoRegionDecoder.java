/*
 * Reading follows a fixed order: init opens a stream for the uri, builds a BitmapRegionDecoder
 * from it, stores that decoder under decoderLock and closes the stream. decodeRegion, isReady and
 * recycle all take the same lock, so a tile decode and a recycle never overlap. decodeRegion works
 * only between init and recycle. The OkHttp downloader is static, so every instance shares it and
 * its disk cache.
 */
package com.jaltalor.shop.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;
import com.squareup.picasso.OkHttp3Downloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Tile decoder for SubsamplingScaleImageView, the region counterpart of {@link PicassoDecoder}:
 * a BitmapRegionDecoder over the image stream. Web images are fetched with Picasso's OkHttp
 * downloader (with its own disk cache); other uris are read through the content resolver or, for
 * file:///android_asset/, from the assets.
 */
public class PicassoRegionDecoder implements ImageRegionDecoder {

    private static final String ASSET_PATH = "/android_asset/";
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, the disk cache limit handed to the downloader.
     */
    private static final long CACHE_SIZE = 20 * 1024 * 1024;
    /**
     * Created lazily by getDownloader and guarded by the class lock.
     */
    private static OkHttp3Downloader downloader;

    private final Object decoderLock = new Object();
    private BitmapRegionDecoder decoder;

    @Override
    public Point init(Context context, Uri uri) throws Exception {
        InputStream in = openStream(context, uri);
        try {
            // The decoder is built before the lock is taken, so reading a slow stream does not
            // hold up isReady or recycle.
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(in, false);
            synchronized (decoderLock) {
                decoder = regionDecoder;
            }
            // Size in source pixels, read from the local variable so no lock is needed.
            return new Point(regionDecoder.getWidth(), regionDecoder.getHeight());
        } finally {
            in.close();
        }
    }

    @Override
    public Bitmap decodeRegion(Rect sRect, int sampleSize) {
        synchronized (decoderLock) {
            if (decoder == null || decoder.isRecycled()) {
                throw new IllegalStateException("Cannot decode region after decoder has been recycled");
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4, for example, returns a tile a quarter of sRect's width and
            // height.
            options.inSampleSize = sampleSize;
            // RGB_565 has no alpha and uses two bytes per pixel, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = decoder.decodeRegion(sRect, options);
            if (bitmap == null) {
                throw new RuntimeException("Region decoder returned null bitmap - image format may not be supported");
            }
            return bitmap;
        }
    }

    @Override
    public boolean isReady() {
        synchronized (decoderLock) {
            return decoder != null && !decoder.isRecycled();
        }
    }

    @Override
    public void recycle() {
        synchronized (decoderLock) {
            if (decoder != null) {
                decoder.recycle();
                // Cleared so isReady turns false and later decodeRegion calls throw; a second
                // recycle does nothing.
                decoder = null;
            }
        }
    }

    private static InputStream openStream(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Response response = getDownloader(context).load(new Request.Builder().url(uri.toString()).build());
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Closed here because on failure the body stream is never handed to init to close.
                response.close();
                throw new IOException("HTTP " + response.code() + " for " + uri);
            }
            // init closes this stream once the decoder is built.
            return body.byteStream();
        }
        String path = uri.getPath();
        if ("file".equalsIgnoreCase(scheme) && path != null && path.startsWith(ASSET_PATH)) {
            return context.getAssets().open(path.substring(ASSET_PATH.length()));
        }
        // Any other uri, including a file outside the assets, goes through the content resolver.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private static synchronized OkHttp3Downloader getDownloader(Context context) {
        if (downloader == null) {
            // Only the first caller's context decides the cache directory; later calls reuse that
            // downloader.
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-region-cache");
            downloader = new OkHttp3Downloader(cacheDir, CACHE_SIZE);
        }
        return downloader;
    }
}
