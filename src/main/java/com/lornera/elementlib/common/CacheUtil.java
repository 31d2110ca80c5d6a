/*
 * Static helpers for image files: hasFiles and deleteFiles scan the top level of the app cache
 * directory, and getPicFromBase64 decodes Base64 text with the package's Base64 class and writes
 * the bytes to a private file. Each method catches and logs its own exceptions, so callers get
 * false or no effect instead of an exception.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 说明：   缓存文件辅助类
 */
public class CacheUtil {

    private static final String TAG = "CacheUtil";

    /**
     * 功能：判断当前的应用程序缓存目录是否有缓存图片文件
     */
    public static boolean hasFiles(Context context) {

        boolean retValue = false;
        try {
            //取得缓存图片路径
            String pathFile = context.getCacheDir().getPath();
            File file = new File(pathFile);
            // listFiles gives null when the path is not a readable directory, which counts as no
            // files.
            File[] names = file.listFiles();

            if (null != names) {
                for (int i = 0; i < names.length; i++) {
                    // Subdirectories are skipped and printed; the first plain file ends the scan
                    // with true, e.g. entries [dir, a.jpg] print dir and return true.
                    if (!names[i].isDirectory()) {
                        retValue = true;
                        return retValue;
                    }
                    System.out.println(names[i].getName());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "CacheUtil getPicFromBase64 Exception ---> " + e.toString());
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * 功能：删除当前应用程序中的缓存图片文件
     */
    public static void deleteFiles(Context context) {

        try {
            //取得缓存图片路径
            String pathFile = context.getCacheDir().getPath();
            File file = new File(pathFile);
            File[] names = file.listFiles();

            if (null != names) {
                for (int i = 0; i < names.length; i++) {
                    // Only plain files at the top level are deleted; subdirectories and their
                    // contents stay.
                    if (!names[i].isDirectory()) {
                        names[i].delete();
                    }
                    System.out.println(names[i].getName());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "CacheUtil getPicFromBase64 Exception ---> " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 功能：将base64转换成图片
     */
    public static void getPicFromBase64(Context context, String base64Str, String bitImgFileName) {

        FileOutputStream fos = null;
        try {
            byte[] base64Byte = Base64.decode(base64Str);
            //通过FileOutputStream写出数据
            fos = context.openFileOutput(bitImgFileName, Context.MODE_PRIVATE);
            fos.write(base64Byte);
            fos.close();
        } catch (Exception e) {
            Log.e(TAG, "CacheUtil getPicFromBase64 Exception ---> " + e.toString());
            e.printStackTrace();
        } finally {
            // Closes the stream when opening succeeded but the write failed; a second close after
            // the normal one has no effect.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "CacheUtil getPicFromBase64 close FileOoutPutStream Exception ---> " + e.toString());
                e.printStackTrace();
            }
        }
    }
}
