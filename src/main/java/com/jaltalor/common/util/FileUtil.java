/*
 * Wraps java.io and Android content-resolver calls for file work. A single copy loop serves both
 * copyFile and the cache copy of content Uris, and close swallows close errors so finally blocks
 * never throw. getFileAbsolutePath chooses how to find a path by the Uri scheme and, for document
 * Uris, by the provider authority, reading the _data column through queryDataColumn. When no
 * readable path comes back, it falls back to copyToCache. deleteDir and getFolderSize walk
 * directories depth-first, and a null listFiles result counts as an empty directory.
 */
package com.jaltalor.common.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copy, delete, sizes, image checks, media scanning and Uri-to-path resolution.
 */
public class FileUtil {

    /**
     * Copies src to dest (overwriting it); false when src is not a file or the copy failed.
     */
    public static boolean copyFile(File src, File dest) {
        // isFile rejects directories and missing paths before any stream is opened.
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            return copy(in, dest);
        } catch (IOException e) {
            return false;
        } finally {
            // The input is closed here while copy closes its own output stream, so each stream is
            // closed by the method that opened it.
            close(in);
        }
    }

    private static boolean copy(InputStream in, File dest) throws IOException {
        // FileOutputStream truncates an existing dest. An IOException from opening or writing
        // propagates to the caller, which turns it into false or null.
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream and may fill less than the buffer, so only
            // len bytes are written each pass.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } finally {
            close(out);
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left at that
     * path (also when there was nothing); a null file gives false.
     */
    public static boolean deleteDir(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete fails on a non-empty directory. Their
                    // results are ignored, since the final check on this path decides the outcome.
                    deleteDir(child);
                }
            }
        }
        // delete returns false for a path that is already gone, so the exists check turns that
        // case into true.
        return file.delete() || !file.exists();
    }

    /**
     * Total size in bytes of a file or of everything under a directory.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory cannot be listed, and that directory then adds
        // 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Extension of the path without the dot ("jpg" for "a/b.jpg"), "" when there is none.
     */
    public static String getFileSuffixByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // For "a/b.jpg" the name is "b.jpg", dot is 1 and the result is "jpg". "b." ends with its
        // dot and gives "". "a.d/b" looks only at "b" and gives "".
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }

    /**
     * True when the file exists and decodes as an image (only its header is read).
     */
    public static boolean isImageFile(File file) {
        // Empty files are refused without calling the decoder.
        if (file == null || !file.isFile() || file.length() == 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // inJustDecodeBounds allocates no pixels, and a failed decode leaves both sizes at -1,
        // which this check rejects.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Asks the media scanner to index the file again (a deleted file leaves the media store).
     */
    public static void scanMediaFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        // The file is passed as a one-element path array. The null mime types let the scanner
        // infer the type, and no completion callback is registered.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Local path of the file behind a file:// or content:// Uri. Content without a readable
     * path is copied into the app cache and that copy's path is returned; null on failure.
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain file path.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = null;
        // Document Uris are resolved per provider. Any other content Uri is asked for its data
        // column directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            path = getDocumentPath(context, uri);
        } else {
            path = queryDataColumn(context, uri, null, null);
        }
        // A path the app cannot read falls through to the cache copy, just like a missing path.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            // "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg" and yields the external
            // storage directory plus "/DCIM/a.jpg". Other volume ids reach the final return null.
            String[] split = docId.split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // Ids with the 4-character "raw:" prefix carry the file path itself.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                // A numeric id is appended to the public downloads Uri. An id that does not parse
                // as a long ends in null.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            String[] split = docId.split(":");
            Uri contentUri = null;
            // An id such as "image:42" selects the images table, and the query then matches _id
            // 42. Other types leave contentUri null and yield null.
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (contentUri != null && split.length > 1) {
                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the DATA column is projected. getColumnIndex returns -1 when the provider does
            // not offer it.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the cursor is null or has no rows.
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryDisplayName(context, uri);
        if (TextUtils.isEmpty(name)) {
            // A name from the current time stands in when the provider gives no display name.
            name = "content_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "content_uri");
        // The subdirectory is created on first use, and a failure to create it ends in null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A cached file with the same name is overwritten by this copy.
        File dest = new File(dir, name);
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream from the provider ends in null.
            if (in == null) {
                return null;
            }
            return copy(in, dest) ? dest.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static String queryDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is the single projected DISPLAY_NAME column.
                String name = cursor.getString(0);
                // Only the last path element, so a provider cannot point outside the cache dir.
                return name == null ? null : new File(name).getName();
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Errors on close are dropped, so cleanup cannot hide an earlier result or
                // exception.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
