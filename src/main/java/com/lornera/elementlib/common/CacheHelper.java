/*
 * Keeps a map from integer keys to image file paths and deletes the files behind it. Each access
 * locks the static map, which each new instance replaces with an empty one. Replacing a key and
 * clearing the map delete files on background threads, so those calls return before the files are
 * gone. deleteFiles instead empties the app cache directory through CacheUtil, whatever the map
 * holds.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 说明：   图片缓存辅助类
 */
public class CacheHelper {

    private final String TAG = CacheHelper.class.getSimpleName();
    public static Map<Integer, String> cache;

    private Context context;

    public CacheHelper(Context context) {
        this.context = context;
        cache = new HashMap<>();
    }

    /**
     * 功能：创建缓存图片文件对应的名称
     */
    public void createCache(final int key, final String value) {

        Log.i("zhucl", "------ createCache -------");
        synchronized (cache) {
            // When the key already has a path, the old file is deleted on a separate thread while
            // the new path is stored at once.
            if (!cache.isEmpty() && null != cache.get(key)) {
                final String lastPath = cache.get(key);
                new Thread() {

                    @Override
                    public void run() {
                        Log.i("zhucl_CacheHelper", "cache中已经存在  key = " + key + ", value = " + value);
                        final File file = new File(lastPath);
                        file.delete();
                    }
                }.start();
            }
            cache.put(key, value);
        }
    }

    /**
     * 功能：获取缓存图片文件对应的名称
     */
    public String matchCacheName(int keyIndex) {

        String retName = "";
        synchronized (cache) {
            if (null != cache && !cache.isEmpty()) {
                // Gives "" only when the map is empty; a missing key in a non-empty map gives
                // null.
                retName = cache.get(keyIndex);
            }
            return retName;
        }
    }

    /**
     * 功能：删除缓存图片文件
     */
    public void deleteByKey(int keyIndex) {

        synchronized (cache) {
            try {
                if (null != cache && !cache.isEmpty()) {
                    String filePath = cache.get(keyIndex);
                    // If the key is missing, filePath is null and new File throws into the catch,
                    // so remove is skipped and the map stays as it was.
                    File file = new File(filePath);
                    file.delete();
                }
                cache.remove(keyIndex);
            }catch (Exception e) {
                Log.e(TAG, "CacheHelper deleteByKey Exception ---> " + e.toString());
            }
        }
    }

    /**
     * 功能：删除当前的缓存数据
     */
    public void clearCache() {

        synchronized (cache) {

            // The outer lock only covers starting the thread; the thread takes the lock again
            // before iterating, so callers may still see entries right after this returns.
            new Thread(){

                @Override
                public void run() {
                    synchronized (cache) {
                    if (null != cache && !cache.isEmpty()) {
                        Iterator iter = cache.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String val = (String) entry.getValue();
                            File file = new File(val);
                            file.delete();
                            // Removing through the iterator keeps the loop free of
                            // ConcurrentModificationException.
                            iter.remove();
                        }
                    }
                    }
                }
            }.start();
        }
    }

    /**
     * 功能：删除缓存文件
     */
    public void deleteFiles() {

        // The check runs on the calling thread; only the deletion moves to a background thread.
        boolean hasFiles = CacheUtil.hasFiles(context);
        if (hasFiles) {
            new Thread() {

                @Override
                public void run() {
                    CacheUtil.deleteFiles(context);
                }
            }.start();
        }
    }
}
