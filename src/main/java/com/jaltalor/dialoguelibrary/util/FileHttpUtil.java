/*
 * Downloads files to local paths and uploads files over HTTP, and sends each download's callbacks
 * to every listener that asked for the same file. downloadFile and downloadUrlFile share the
 * static downLoadingListeners map, keyed by a pair of file id or encoded URL and absolute target
 * path. The first call for a key stores a listener list and starts the request. Later calls for
 * that key only append their listener. Each FileCallBack method walks the list for its key and
 * posts progress, content type and the final File (null on failure) through platform, and onError
 * and onResponse then drop the key so the next call starts a fresh request. uploadFile posts the
 * file as a multipart request and reports the first returned file id, or null on any failure.
 */
package com.jaltalor.dialoguelibrary.util;

import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jaltalor.common.http.HttpRequestParams;
import com.jaltalor.common.http.HttpUtils;
import com.jaltalor.common.http.callback.FileCallBack;
import com.jaltalor.common.http.callback.StringCallback;
import com.jaltalor.common.http.utils.Platform;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.bean.UploadFileBean;
import com.jaltalor.dialoguelibrary.interfaces.EventDownLoadListener;
import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public class FileHttpUtil {
    /**
     * Shared by every send* helper below, so all listener calls from both downloads and uploads go
     * out through platform.execute rather than on the thread that runs the HTTP callback.
     */
    private static final Platform platform = Platform.get();
    /**
     * An entry exists from the moment a download starts until its onError or onResponse removes
     * it, and that presence is what makes a second call for the same pair join instead of sending
     * a new request.
     */
    private static final ConcurrentHashMap<Pair<String, String>, List<EventDownLoadListener>> downLoadingListeners = new ConcurrentHashMap<>();

    public static void upLoadMultiFile() {

    }

    /**
     * 下载文件
     */
    public static void downloadFile(String url, final String fileId, String path, String fileName, final EventDownLoadListener listener) {
        // The url is not checked here, only these three, and an early return means the listener is
        // never called.
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            return;
        }

        // The key pairs the id with the absolute target path, so the same id asked for into two
        // different paths gives two separate requests.
        final Pair<String, String> filePair = new Pair<>(fileId, new File(path, fileName).getAbsolutePath());
        // A present key means a request for this pair is in flight; the listener is appended and
        // gets only the callbacks fired after it was added, so it may miss earlier progress ticks.
        if (downLoadingListeners.containsKey(filePair)) {
            // 加入监听队列等待
            if (downLoadingListeners.get(filePair) != null) {
                downLoadingListeners.get(filePair).add(listener);
            } else {
                List<EventDownLoadListener> eventPlusListeners = new ArrayList<>();
                eventPlusListeners.add(listener);
                downLoadingListeners.put(filePair, eventPlusListeners);
            }
        } else {
            // 创建监听队列尝试下载并处理
            List<EventDownLoadListener> eventPlusListeners = new ArrayList<>();
            eventPlusListeners.add(listener);
            // The list goes into the map before the request is sent, so calls that arrive while it
            // is running join it instead of starting another.
            downLoadingListeners.put(filePair, eventPlusListeners);


            final HttpRequestParams params = new HttpRequestParams();
            // The file id travels as the POST form field "id", and the FileCallBack is given the
            // target directory and name to write the body to.
            params.addParameter("id", fileId);
            HttpUtils.postData(url, params,
                    new FileCallBack(path, fileName) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a failed request each waiting listener gets onFinish(null), then
                            // the key is removed so a later downloadFile retries.
                            if (downLoadingListeners.containsKey(filePair)) {
                                if (downLoadingListeners.get(filePair) != null) {
                                    for (int i = 0; i < downLoadingListeners.get(filePair).size(); i++) {
                                        EventDownLoadListener innerListener = downLoadingListeners.get(filePair).get(i);
                                        if (innerListener != null) {
                                            sendDownLoadResult(innerListener, null);
                                        }
                                    }
                                }
                                downLoadingListeners.remove(filePair);
                            }
                        }

                        @Override
                        public void onResponse(File file, int id) {
                            // A response without a File is reported exactly like an error:
                            // onFinish(null) to every listener, then the key is dropped.
                            if (file == null) {
                                if (downLoadingListeners.containsKey(filePair)) {
                                    if (downLoadingListeners.get(filePair) != null) {
                                        for (int i = 0; i < downLoadingListeners.get(filePair).size(); i++) {
                                            EventDownLoadListener innerListener = downLoadingListeners.get(filePair).get(i);
                                            if (innerListener != null) {
                                                sendDownLoadResult(innerListener, null);
                                            }
                                        }
                                    }
                                    downLoadingListeners.remove(filePair);
                                }
                            } else {
                                // Every listener that joined receives the same File object, then
                                // the entry is removed.
                                if (downLoadingListeners.containsKey(filePair)) {
                                    if (downLoadingListeners.get(filePair) != null) {
                                        for (int i = 0; i < downLoadingListeners.get(filePair).size(); i++) {
                                            EventDownLoadListener innerListener = downLoadingListeners.get(filePair).get(i);
                                            if (innerListener != null) {
                                                sendDownLoadResult(innerListener, file);
                                            }
                                        }
                                    }
                                    downLoadingListeners.remove(filePair);
                                }
                            }
                        }

                        @Override
                        public void onGetFileType(String contentType, String type) {
                            // Content type is forwarded without touching the entry, which stays
                            // until onError or onResponse ends the download.
                            if (downLoadingListeners.containsKey(filePair)) {
                                if (downLoadingListeners.get(filePair) != null) {
                                    for (int i = 0; i < downLoadingListeners.get(filePair).size(); i++) {
                                        EventDownLoadListener innerListener = downLoadingListeners.get(filePair).get(i);
                                        if (innerListener != null) {
                                            sendFileType(innerListener, contentType, type);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, int id) {
                            // total and current are passed through as received, e.g. 1048576 and
                            // 524288 at the halfway point, to every listener in the list at that
                            // moment.
                            if (downLoadingListeners.containsKey(filePair)) {
                                if (downLoadingListeners.get(filePair) != null) {
                                    for (int i = 0; i < downLoadingListeners.get(filePair).size(); i++) {
                                        EventDownLoadListener innerListener = downLoadingListeners.get(filePair).get(i);
                                        if (innerListener != null) {
                                            sendDownLoadLoading(innerListener, total, current);
                                        }
                                    }
                                }
                            }
                        }
                    });

        }
    }

    /**
     * The listener's onFinish receives the downloaded File or null; the call runs inside
     * platform.execute, not directly here.
     */
    private static void sendDownLoadResult(final EventDownLoadListener listener, final File file) {
        platform.execute(new Runnable() { // 切换到主线程
            @Override
            public void run() {
                listener.onFinish(file);
            }
        });
    }

    /**
     * Wraps one progress report for one listener in a Runnable for platform.
     */
    private static void sendDownLoadLoading(final EventDownLoadListener listener, final long total, final long current) {
        platform.execute(new Runnable() { // 切换到主线程
            @Override
            public void run() {
                listener.onLoading(total, current);
            }
        });
    }

    /**
     * Wraps one content-type report for one listener in a Runnable for platform.
     */
    private static void sendFileType(final EventDownLoadListener listener, final String contentType, final String type) {
        platform.execute(new Runnable() { // 切换到主线程
            @Override
            public void run() {
                listener.onGetFileType(contentType, type);
            }
        });
    }


    public static void uploadNotImageFile(String url, String path, EventUploadListener listener) {
        // Same upload with image false, so no fileImgSize field is read or sent.
        uploadFile(url, path, false, listener);
    }


    public static void uploadFile(String url, String path, EventUploadListener listener) {
        // Defaults to image true, so the image size is measured before sending.
        uploadFile(url, path, true, listener);
    }

    /**
     * Sends a multipart POST with the form fields paramName=file, the file part, an optional
     * fileImgSize and storeName=ds_upload; the listener may be null.
     */
    public static void uploadFile(String url, String path, boolean image, final EventUploadListener listener) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParameter("paramName", "file");
        params.addParameterFile("file", new File(path));
        if (image) {
            // The width and height from DisplayUtil.getImageWH are sent as "width|height", e.g.
            // 1080 and 1920 give "1080|1920"; the field is left out when either value is zero or
            // negative.
            int[] wh = DisplayUtil.getImageWH(path);
            if (wh[0] > 0 && wh[1] > 0) {
                params.addParameter("fileImgSize", wh[0] + "|" + wh[1]);
            }
        }
        params.addParameter("storeName", "ds_upload");
        HttpUtils.postData(url, params,
                new StringCallback() {
                    @Override
                    public void onLoading(long total, long current, int id) {
                        // With a null listener progress is simply dropped; the upload still runs.
                        if (listener != null) {
                            FileHttpUtil.sendUpLoadLoading(listener, total, current);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The message goes to both LogUtil and the platform log before the
                        // listener is told.
                        LogUtil.e("uploadFile error:" + e.getMessage());
                        Log.i("NetUtil", "error" + e.getMessage());
                        if (listener != null) {
                            // A failure reaches the listener as null, which its callers take for a failed upload.
                            FileHttpUtil.sendUpLoadResult(listener, null);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("NetUtil", response);
                        if (TextUtils.isEmpty(response)) {
                            if (listener != null) {
                                // An empty body is a failure too.
                                FileHttpUtil.sendUpLoadResult(listener, null);
                            }
                        } else {
                            // Only the first id in fileIdList is reported, e.g. ["a1","b2"] gives
                            // "a1"; a null or empty list is reported as null like any other
                            // failure.
                            UploadFileBean uploadFileBean = JSON.parseObject(response, UploadFileBean.class);
                            if (uploadFileBean.getFileIdList() != null && 0 < uploadFileBean.getFileIdList().size()) {
                                if (listener != null) {
                                    FileHttpUtil.sendUpLoadResult(listener, uploadFileBean.getFileIdList().get(0));
                                }
                            } else {
                                if (listener != null) {
                                    FileHttpUtil.sendUpLoadResult(listener, null);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Posts onFinish with the first file id, or null on failure, through platform.
     */
    private static void sendUpLoadResult(final EventUploadListener listener, final String result) {
        platform.execute(new Runnable() { // 切换到主线程
            @Override
            public void run() {
                listener.onFinish(result);
            }
        });
    }

    /**
     * Posts one upload progress report through platform.
     */
    private static void sendUpLoadLoading(final EventUploadListener listener, final long total, final long current) {
        platform.execute(new Runnable() { // 切换到主线程
            @Override
            public void run() {
                listener.onLoading(total, current);
            }
        });
    }

    /**
     * 根据fileId获得文件获取图片需要的url
     */
    public static String getImgUrl(String fileId) {
        // A null or empty id gives "" rather than a URL; otherwise the id is appended to
        // UrlHelper.DownloadFile as it stands, e.g. "f1" gives UrlHelper.DownloadFile + "?id=f1".
        if (TextUtils.isEmpty(fileId)) {
            return "";
        }
        return UrlHelper.DownloadFile + "?id=" + fileId;
    }

    /**
     * GET counterpart of downloadFile, keyed by the encoded URL instead of a file id; the same
     * joining and clean-up rules apply.
     */
    public static void downloadUrlFile(String url, String downLoadPath, String name, final EventDownLoadListener listener) {
        // Any empty argument returns at once, and the listener is never called.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(downLoadPath) || TextUtils.isEmpty(name)) {
            return;
        }
        String imgUrl = Uri.encode(url, "-![.:/,%?&=]");
        // The encoded URL is the key, so two spellings that encode to the same string share one
        // request.
        final Pair<String, String> filePair = new Pair<>(imgUrl, new File(downLoadPath, name).getAbsolutePath());
        if (downLoadingListeners.containsKey(filePair)) {
            if (downLoadingListeners.get(filePair) != null) {
                // Appended listeners get only events fired after they join.
                downLoadingListeners.get(filePair).add(listener);
            } else {
                List<EventDownLoadListener> eventPlusListeners = new ArrayList<>();
                eventPlusListeners.add(listener);
                downLoadingListeners.put(filePair, eventPlusListeners);
            }
        } else {
            List<EventDownLoadListener> eventPlusListeners = new ArrayList<>();
            eventPlusListeners.add(listener);
            // Registered before the request so concurrent calls for this pair attach to it.
            downLoadingListeners.put(filePair, eventPlusListeners);
            // The request is sent to the encoded URL, not the raw argument.
            HttpUtils.getData(imgUrl, new FileCallBack(downLoadPath, name) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Failure: each listener gets onFinish(null), then the key is removed so a
                    // later call retries.
                    if (downLoadingListeners.containsKey(filePair)) {
                        if (downLoadingListeners.get(filePair) != null) {
                            for (int i = 0; i < downLoadingListeners.get(filePair).size(); i++) {
                                EventDownLoadListener innerListener = downLoadingListeners.get(filePair).get(i);
                                if (innerListener != null) {
                                    sendDownLoadResult(innerListener, null);
                                }
                            }
                        }
                        downLoadingListeners.remove(filePair);
                    }
                }

                @Override
                public void onResponse(File file, int id) {
                    // A missing File counts as failure, handled like onError.
                    if (file == null) {
                        if (downLoadingListeners.containsKey(filePair)) {
                            if (downLoadingListeners.get(filePair) != null) {
                                for (int i = 0; i < downLoadingListeners.get(filePair).size(); i++) {
                                    EventDownLoadListener innerListener = downLoadingListeners.get(filePair).get(i);
                                    if (innerListener != null) {
                                        sendDownLoadResult(innerListener, null);
                                    }
                                }
                            }
                            downLoadingListeners.remove(filePair);
                        }
                    } else {
                        // Success: all listeners share the one File, then the entry is removed.
                        if (downLoadingListeners.containsKey(filePair)) {
                            if (downLoadingListeners.get(filePair) != null) {
                                for (int i = 0; i < downLoadingListeners.get(filePair).size(); i++) {
                                    EventDownLoadListener innerListener = downLoadingListeners.get(filePair).get(i);
                                    if (innerListener != null) {
                                        sendDownLoadResult(innerListener, file);
                                    }
                                }
                            }
                            downLoadingListeners.remove(filePair);
                        }
                    }
                }

                @Override
                public void onGetFileType(String contentType, String type) {
                    // Forwarded to every listener; the entry is left in place.
                    if (downLoadingListeners.containsKey(filePair)) {
                        if (downLoadingListeners.get(filePair) != null) {
                            for (int i = 0; i < downLoadingListeners.get(filePair).size(); i++) {
                                EventDownLoadListener innerListener = downLoadingListeners.get(filePair).get(i);
                                if (innerListener != null) {
                                    sendFileType(innerListener, contentType, type);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onLoading(long total, long current, int id) {
                    // Progress goes to whoever is in the list at that moment.
                    if (downLoadingListeners.containsKey(filePair)) {
                        if (downLoadingListeners.get(filePair) != null) {
                            for (int i = 0; i < downLoadingListeners.get(filePair).size(); i++) {
                                EventDownLoadListener innerListener = downLoadingListeners.get(filePair).get(i);
                                if (innerListener != null) {
                                    sendDownLoadLoading(innerListener, total, current);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
