package com.lornera.elementlib.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The file cache of downloaded images. Each URL is cached as one file named after the MD5 of the
 * URL, in a cache folder: paramPath when it is an absolute path, else that sub-folder of the
 * app's cache directory (the cache directory itself when paramPath is empty).
 */
public class FileUtil {

    private static final String TAG = "FileUtil";
    private static final int TIMEOUT_MS = 15000;

    /**
     * The cached file of this URL, or null when it is not cached yet.
     */
    public static File findImageFileByPath(String url, Context context, String paramPath) {
        File file = cacheFile(url, context, paramPath);
        // Only existence is checked. A completed download is the only way this file is created
        // here.
        return file.exists() ? file : null;
    }

    /**
     * Downloads the URL into its cache file and returns that file, or null when the download
     * failed (nothing is left behind then).
     */
    public static File createImageCacheFile(String url, Context context, String paramPath) {
        File file = cacheFile(url, context, paramPath);
        File folder = file.getParentFile();
        // The cache folder is created on first use. If creating it fails, nothing is downloaded.
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "cannot create " + folder);
            return null;
        }
        // The download goes to "<md5>.part" next to the final file.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 counts as a failure and leaves nothing behind.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download " + url + " answered " + connection.getResponseCode());
                return null;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Closed before renaming so all bytes are on disk. Setting it to null stops finally
            // from closing it a second time.
            out.close();
            out = null;
            // Renamed only when complete, so a broken download never looks cached.
            if (!part.renameTo(file)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "download " + url + " failed: " + e.getMessage());
            return null;
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
            // After a successful rename the part file no longer exists. On every failure path it
            // is deleted here.
            if (part.exists()) {
                part.delete();
            }
        }
    }

    private static File cacheFile(String url, Context context, String paramPath) {
        File folder;
        if (TextUtils.isEmpty(paramPath)) {
            folder = context.getCacheDir();
        } else if (paramPath.startsWith(File.separator)) {
            folder = new File(paramPath);
        } else {
            folder = new File(context.getCacheDir(), paramPath);
        }
        // The same URL always maps to the same file name, so cache hits are per URL, whatever
        // index or tag asked for it.
        return new File(folder, md5(url));
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(
                    (text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking to 0..255 gives exactly two hex digits per byte, so the 16 MD5 bytes
                // become 32 lowercase characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing left to do with a stream that fails to close.
            }
        }
    }
}
