/*
 * Runs a queue of bitmap requests: addRequest parks any request already waiting or running in
 * sameMap and queues the rest, and a dispatcher thread takes one queued request per second into
 * runningQueue while fewer than MAX_THREAD_NUM are in flight. Each dispatched request runs on its
 * own thread: downloadImg reads the cache file from FileUtil, decodes and optionally scales it,
 * and stores a weak reference in SyncImageLoader. Every listener, including those of parked
 * duplicates, then gets the same bitmap or an error. allowNextReq frees the slot so the dispatcher
 * can start the next request. syncToken guards the counter and the wait/notify handshake.
 */
package com.lornera.elementlib.control.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.FileUtil;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestFileBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LoadFileHelper {
    /**
     * Created lazily by the synchronized getInstance, so only one dispatcher thread is ever
     * started.
     */
    private static LoadFileHelper imgHelper;
    private static final String TAG = LoadFileHelper.class.getSimpleName();
    // 是否运行
    private boolean isRun = true;
    // 是否执行
    private boolean exceBool = true;
    // 最大线程数
    private int MAX_THREAD_NUM = 3;
    // 当前线程数
    private volatile int currentNum = 0;
    // 相同url的请求
    private Map<String, List<RequestFileBean>> sameMap = new HashMap<String, List<RequestFileBean>>();

    // 请求队列
    private static Vector<RequestFileBean> waitingQueue = new Vector<RequestFileBean>();
    // 执行队列
    private static Vector<RequestFileBean> runningQueue = new Vector<RequestFileBean>();

    /**
     * Monitor for the currentNum updates and for the wait/notify handshake between addRequest and
     * the dispatcher loop.
     */
    private Object syncToken = new Object();

    /**
     * The private constructor starts the dispatcher thread at once, and it runs for as long as
     * isRun stays true.
     */
    private LoadFileHelper() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    try {
                        // 没有请求的信息，则休眠等待
                        if (waitingQueue == null || waitingQueue.isEmpty()) {
                            // Rechecks under the lock because addRequest adds and notifies while
                            // holding the same lock, so a request added between the first check
                            // and wait() is not missed.
                            synchronized (syncToken) {
                                if (waitingQueue.isEmpty()) {
                                    Log.w(TAG, "syncToken.wait()");
                                    syncToken.wait();
                                }
                            }
                        } else {
                            // With three downloads already in flight, nothing is taken and the
                            // loop only sleeps, checking again each second until allowNextReq
                            // frees a slot.
                            if (currentNum < MAX_THREAD_NUM) {
                                if (waitingQueue != null && !waitingQueue.isEmpty()) {
                                    Log.w(TAG, "waitingQueue.size()---->" + waitingQueue.size());
                                    // 获取队列头部元素
                                    RequestFileBean bean = waitingQueue.get(0);
                                    // Removing index 0 makes the queue first-in, first-out.
                                    waitingQueue.remove(0);
                                    // 判定数据的合法性
                                    Log.e(TAG, "start " + bean.getImgUrl());
                                    // A bean with an empty URL is dropped here without taking a
                                    // slot and without calling its listener.
                                    if (ElementUtil.isNotNull(bean.getImgUrl())) {
                                        synchronized (syncToken) {
                                            // Incremented under syncToken to pair with the
                                            // decrement in allowNextReq, which runs on the
                                            // download threads.
                                            currentNum++;
                                        }
                                        runningQueue.add(bean);
                                        downloadImg(bean);
                                    }
                                }
                            }
                            Log.w(TAG, "Sleep 1 second...");
                            // Each pass with pending work sleeps one second, so at most one
                            // download starts per second: five queued requests start at about 0 s,
                            // 1 s and 2 s, and the last two wait for free slots.
                            Thread.sleep(1000);
                        }
                    } catch (Exception e) {
                        // Any exception, including an interrupted wait or sleep, is only printed,
                        // and the loop keeps running.
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    public static synchronized LoadFileHelper getInstance() {
        if (imgHelper == null) {
            imgHelper = new LoadFileHelper();
        }
        return imgHelper;
    }

    /**
     * 将图片参数，加入到队列中去
     */
    public void addRequest(RequestFileBean bean) {
        // A null bean is ignored, and no listener is called.
        if (bean == null) {
            return;
        }
        try {
            if (ElementUtil.isNotNull(bean.getImgUrl())) {
                Log.i("SyncImageLoader", "start to judge if queue contains url =======> " + bean
                        .getImgUrl());
                // Holding sameMap makes the check and the parking one step against downloadSuccess
                // and downloadFailure, which take the same lock to collect the parked beans.
                synchronized (sameMap) {
                    // Matching uses RequestFileBean's equals, so a request that is still waiting
                    // and one that is running are both treated as duplicates.
                    if (!waitingQueue.isEmpty() && waitingQueue.contains(bean) || !runningQueue
                            .isEmpty() && runningQueue.contains(bean)) {
                        Log.i("SyncImageLoader", "judge queue contains url and add to map =======> " +
                                bean.getImgUrl());
                        if (sameMap.get(bean.getImgUrl()) == null) {
                            sameMap.put(bean.getImgUrl(), new ArrayList<RequestFileBean>());
                        }
                        // A parked bean never gets a download of its own and is only notified when
                        // the matching download finishes.
                        sameMap.get(bean.getImgUrl()).add(bean);
                    } else {
                        Log.i("SyncImageLoader", "judge queue not contains url and add to queue =======> " +
                                bean.getImgUrl());
                        synchronized (syncToken) {
                            waitingQueue.add(bean);
                            Log.w("SyncImageLoader", "syncToken.wait()");
                            // Wakes the dispatcher if it is blocked in syncToken.wait().
                            syncToken.notify();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call runs on a new thread, and the dispatcher limits how many are in flight. The
     * finally block always hands the slot back.
     */
    public void downloadImg(final RequestFileBean bean) {
        Thread iconThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = FileUtil.createImageCacheFile(bean.getImgUrl(),
                            bean.getContext(), bean.getParamPath());
                    // 将文件转化成bitmap
                    if (file != null) {
                        // A zero-length file is deleted and reported as a failure, not decoded.
                        if (file.length() <= 0) {
                            file.delete();
                            downloadFailure(bean);
                        } else {
                            Bitmap imagebit = BitmapFactory.decodeFile(file.getPath());
                            if (imagebit != null) {
                                // Scales only when both the width and the height are positive.
                                // With either one at 0, the decoded size is kept.
                                if (bean.getImageWidth() > 0 && bean.getImageHeight() > 0) {
                                    imagebit = Bitmap.createScaledBitmap(imagebit,
                                            bean.getImageWidth(),
                                            bean.getImageHeight(), true);
                                }
                                // 通过bitmap构建弱引用，存入缓存
                                SyncImageLoader.addCacheUrl(bean.getImgUrl(),
                                        new WeakReference<>(imagebit));
                                // 通知成功
                                downloadSuccess(bean, imagebit);
                            } else {
                                // A file that does not decode is deleted and reported as a
                                // failure.
                                file.delete();
                                downloadFailure(bean);
                            }
                        }
                    } else {
                        downloadFailure(bean);
                    }

                } catch (Exception e) {
                    // 图片下载超时之类的异常
                    Log.e(TAG, "downloadImg  Exception " + e.getMessage());
                    downloadFailure(bean);
                } finally {
                    // Runs on every path, including exceptions, so currentNum always goes back
                    // down for each dispatched request.
                    allowNextReq(bean);
                }
            }
        });
        iconThread.start();
    }

    /**
     * 下载成功
     */
    private void downloadSuccess(final RequestFileBean bean, Bitmap bitmap) {
        // Notifies the original bean first. It then detaches the parked list and removes the bean
        // from runningQueue together under sameMap, so a later addRequest for the same bean is
        // queued again instead of parked in a list that is no longer read.
        List<RequestFileBean> list;
        notifySuccessComm(bean, bitmap);
        // 遍历map集合
        synchronized (sameMap) {
            list = sameMap.remove(bean.getImgUrl());
            runningQueue.remove(bean);
        }
        if (list != null && list.size() > 0) {
            // Each parked request gets the same Bitmap instance as the original one.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    notifySuccessComm(list.get(i), bitmap);
                }
            }
            list.clear();
        }
    }

    /**
     * 下载失败
     */
    private void downloadFailure(RequestFileBean bean) {
        // Mirrors downloadSuccess, but calls the error callback for the original bean and for each
        // parked duplicate.
        List<RequestFileBean> list;
        notifyErrorComm(bean);
        // 遍历map集合
        synchronized (sameMap) {
            list = sameMap.remove(bean.getImgUrl());
            runningQueue.remove(bean);
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    notifyErrorComm(list.get(i));
                }
            }
            list.clear();
        }
    }

    /**
     * 在完成之后，将后面的线程又放出来
     */
    private void allowNextReq(RequestFileBean bean) {
        // Releases a slot: currentNum drops under syncToken, and the next dispatcher pass may
        // start another request.
        if (!runningQueue.isEmpty()) {
            runningQueue.remove(bean);
        }
        synchronized (syncToken) {
            currentNum--;
        }
    }

    /**
     * 去主线程上更新数据
     */
    private void notifySuccessComm(final RequestFileBean bean, final Object o) {
        // Posts to the bean's Handler when it has one. Without a Handler, the listener runs
        // straight away on the calling download thread. A null result goes to the error path.
        Handler hanlder = bean.getHanlder();
        final OnFileLoadListener listener = bean.getListener();
        if (o != null) {
            if (hanlder != null) {
                hanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFileLoad(bean.getIndex(), bean.getTag(), o);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onFileLoad(bean.getIndex(), bean.getTag(), o);
                }
            }
        } else {
            notifyErrorComm(bean);
        }
    }

    /**
     * 去主线程上更新数据
     */
    public void notifyErrorComm(final RequestFileBean bean) {
        // Uses the same delivery rule as notifySuccessComm: post to the Handler if there is one,
        // otherwise call onError on the current thread.
        Handler hanlder = bean.getHanlder();
        final OnFileLoadListener listener = bean.getListener();
        if (hanlder != null) {
            hanlder.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(bean.getIndex(), bean.getTag());
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onError(bean.getIndex(), bean.getTag());
            }
        }
    }
}
