/*
 * Saves a response body into a file on the worker thread. First it posts the content type, then
 * streams the body into a temporary file next to the target while posting progress, and finally
 * moves that file onto the target name. Both callbacks go through OkHttpUtils' delivery, so they
 * run later than the code that posts them.
 */
package com.jaltalor.common.http.callback;

import com.jaltalor.common.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the response body to destFileDir/destFileName and delivers that file. The content type
 * is reported first through onGetFileType, then the progress through onLoading (main thread).
 */
public abstract class FileCallBack extends HttpRequestCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Content type of the download, e.g. "image/png" and its subtype "png" (main thread).
     */
    public void onGetFileType(String contentType, String type) {
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            // With no body, the result is null and neither onGetFileType nor onLoading is called.
            return null;
        }
        MediaType mediaType = body.contentType();
        // Without a parsed media type the raw Content-Type header is reported, which may be null,
        // and the subtype stays null.
        final String contentType = mediaType == null ? response.header("Content-Type") : mediaType.toString();
        final String type = mediaType == null ? null : mediaType.subtype();
        OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                onGetFileType(contentType, type);
            }
        });
        return saveFile(body, id);
    }

    /**
     * Creates destFileDir when it is missing and throws IOException when the directory cannot be
     * made or the temporary file cannot replace the target.
     */
    private File saveFile(ResponseBody body, final int id) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        // Written to a temporary name first, so a broken download never looks like a saved file.
        File temp = new File(dir, destFileName + ".download");
        final long total = body.contentLength();
        // Progress is posted about every percent (every 64 KB when the length is unknown).
        long step = total > 0 ? Math.max(total / 100, 8192) : 65536;
        byte[] buffer = new byte[8192];
        long current = 0;
        long lastPosted = 0;
        boolean saved = false;
        InputStream in = body.byteStream();
        // Opened before the try, so if the file cannot be created the input stream is left to the
        // caller and no temp file exists to delete.
        FileOutputStream out = new FileOutputStream(temp);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // Worked example: with total 1,000,000 the step is 10,000, so a post follows about
                // every 10,000 bytes. With total 400,000 the step is raised to the 8192 floor. The
                // current == total test posts the final count when the length is known.
                if (current - lastPosted >= step || current == total) {
                    lastPosted = current;
                    postLoading(total, current, id);
                }
            }
            out.flush();
            saved = true;
        } finally {
            out.close();
            in.close();
            // On any read or write failure the partial temp file is removed, and a file already at
            // the target name is left as it was.
            if (!saved) {
                temp.delete();
            }
        }
        // Posts the last count when the loop did not, as with an unknown length, so the final
        // onLoading always shows every byte saved.
        if (current != lastPosted) {
            postLoading(total, current, id);
        }
        // renameTo is not sure to overwrite, so an existing target is deleted first.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot rename to " + file);
        }
        return file;
    }

    /**
     * Each task captures its own total and current, so the main thread sees the values of that
     * moment.
     */
    private void postLoading(final long total, final long current, final int id) {
        OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                onLoading(total, current, id);
            }
        });
    }
}
