/*
 * Sends server requests off the calling thread and delivers the results back through callbacks.
 * Each public method can show the progress dialog and then creates a BaseHandler on the calling
 * thread. It also creates a BaseTask with a request-type flag and submits the task to the shared
 * ThreadPoolManager pool. BaseTask checks the network, runs the matching ElementNetUtil call and
 * sends the result as a Message. BaseHandler closes the dialog and passes the status code, object
 * and JSON to the DataCallback. hostUrl is shared state: a non-empty url argument replaces it for
 * later requests too, and each task keeps the value it had when it was created.
 */
package com.lornera.elementlib.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lornera.elementlib.common.ElementComParams;
import com.lornera.elementlib.common.ElementNetUtil;
import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.domain.ResultBean;

public class ServerDataManager {
    private final String TAG = ServerDataManager.class.getSimpleName();
    /**
     * The process-wide pool shared by every ServerDataManager instance.
     */
    private final ThreadPoolManager threadPoolManager;
    protected Context context;

    /* 请求地址 */
    private String hostUrl;
    /* 加载进度提示对话框 */
    private final ProgressDialogListener progressDialogListener;
    /* 网络连接监听 */
    private final NetConnectListener netConnectListener;

    /**
     * progressDialogListener and netConnectListener may be null, and every use checks for null
     * first.
     */
    public ServerDataManager(Context context, String hostUrl,
                             ProgressDialogListener progressDialogHelper,
                             NetConnectListener netConnectListener) {
        this.context = context;
        this.hostUrl = hostUrl;
        this.progressDialogListener = progressDialogHelper;
        this.netConnectListener = netConnectListener;
        threadPoolManager = ThreadPoolManager.getInstance();
    }

    /**
     * 获取服务端数据
     * 此方法为通用方法 只适用于，其他默认配置
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServer(RequestBean bean, DataCallback listener,
                                  boolean inSilence) {
        // A null url keeps the current hostUrl, which may have been set by an earlier call.
        getDataFromServer(null, bean, listener, "请稍候...", inSilence);
    }

    /**
     * 获取服务端数据
     * 主要为了适用url不一样的情况
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServer(String url, RequestBean bean, DataCallback listener,
                                  boolean inSilence) {
        getDataFromServer(url, bean, listener, "请稍候...", inSilence);
    }

    public void getDataFromServer(RequestBean bean, DataCallback listener, String message,
                                  boolean inSilence) {
        getDataFromServer(null, bean, listener, message, inSilence);
    }

    /**
     * 获取服务端数据-POST请求
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServer(String url, RequestBean bean, DataCallback listener,
                                  String message, boolean inSilence) {
        // Shows the dialog if needed, builds the handler and task, and queues the task. The method
        // returns at once, and the result arrives later through the handler.
        try {
            // 设置请求地址
            if (ElementUtil.isNotNull(url)) {
                // The new address stays for later calls on this manager: after a call with URL A,
                // a call with a null url also goes to A.
                this.hostUrl = url;
            }
            // BaseHandler dismisses the dialog under the same condition, so each show has a
            // matching dismiss.
            if (!inSilence && progressDialogListener != null) {
                progressDialogListener.show(message);
            }
            // 创建handler
            BaseHandler baseHandler = new BaseHandler(context, listener, bean, inSilence);
            // 启动线程，1 为POST请求
            BaseTask baseTask = new BaseTask(context, bean, baseHandler, ElementComParams.HTTP_POST);
            // Runs on a pool thread once one is free. With all threads busy, the task waits in the
            // pool's queue.
            threadPoolManager.addTask(baseTask);
        } catch (Exception e) {
            // A failure here, such as creating a Handler on a thread without a Looper, is only
            // logged, and the listener is not called.
            LogTool.e(TAG, e);
        }
    }

    /**
     * 获取服务端数据-上传图片
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServerPostImage(String url, RequestBean bean, DataCallback listener,
                                           String message, boolean inSilence) {
        // Same flow as the POST method, but with the HTTP_POSTWithIMG flag.
        try {
            // 设置请求地址
            if (ElementUtil.isNotNull(url)) {
                this.hostUrl = url;
            }
            if (!inSilence && progressDialogListener != null) {
                progressDialogListener.show(message);
            }
            // 创建handler
            BaseHandler baseHandler = new BaseHandler(context, listener, bean, inSilence);
            // 启动线程，8 为上传图片请求
            BaseTask baseTask = new BaseTask(context, bean, baseHandler, ElementComParams.HTTP_POSTWithIMG);
            threadPoolManager.addTask(baseTask);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 获取服务端数据-PUT请求
     * 此方法为通用方法 只适用于，其他默认配置
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServerHttpPut(RequestBean bean, DataCallback listener,
                                         boolean inSilence) {
        getDataFromServerHttpPut(null, bean, listener, inSilence);
    }

    /**
     * 获取服务端数据-PUT请求
     * 主要为了适用url不一样的情况
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServerHttpPut(String url, RequestBean bean, DataCallback listener,
                                         boolean inSilence) {
        // PUT flow with the fixed "请稍候..." message, since these overloads take no message.
        try {
            // 设置请求地址
            if (ElementUtil.isNotNull(url)) {
                this.hostUrl = url;
            }
            if (!inSilence && progressDialogListener != null) {
                progressDialogListener.show("请稍候...");
            }
            // 创建handler
            BaseHandler baseHandler = new BaseHandler(context, listener, bean, inSilence);
            // 启动线程，6 为PUT请求
            BaseTask baseTask = new BaseTask(context, bean, baseHandler, ElementComParams.HTTP_PUT);
            threadPoolManager.addTask(baseTask);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 获取服务端数据-DELETE请求
     * 此方法为通用方法 只适用于，其他默认配置
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServerHttpDelete(RequestBean bean, DataCallback listener,
                                            boolean inSilence) {
        // A null url keeps the current hostUrl.
        getDataFromServerHttpDelete(null, bean, listener, inSilence);
    }

    /**
     * 获取服务端数据-DELETE请求
     * 主要为了适用url不一样的情况
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServerHttpDelete(String url, RequestBean bean, DataCallback listener,
                                            boolean inSilence) {
        // DELETE flow with the fixed message, the same as the PUT variant.
        try {
            // 设置请求地址
            if (ElementUtil.isNotNull(url)) {
                this.hostUrl = url;
            }
            if (!inSilence && progressDialogListener != null) {
                progressDialogListener.show("请稍候...");
            }
            // 创建handler
            BaseHandler baseHandler = new BaseHandler(context, listener, bean, inSilence);
            // 启动线程，7 为DELETE请求
            BaseTask baseTask = new BaseTask(context, bean, baseHandler, ElementComParams.HTTP_DELETE);
            threadPoolManager.addTask(baseTask);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 获取服务端数据-Get请求
     * 此方法为通用方法 只适用于，其他默认配置
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServerHttpGet(RequestBean bean, DataCallback listener, boolean inSilence) {
        getDataFromServerHttpGet(null, bean, listener, "请稍候...", inSilence, ElementComParams.HTTP_GET);
    }

    /**
     * 获取服务端数据-Get请求
     * 此方法为通用方法 只适用于，其他默认配置
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServerHttpGetUrl(RequestBean bean, DataCallback listener, boolean inSilence) {
        // Same as getDataFromServerHttpGet, except for the HTTP_GET_URL flag, which makes BaseTask
        // call getDataHttpGetUrl.
        getDataFromServerHttpGet(null, bean, listener, "请稍候...", inSilence, ElementComParams.HTTP_GET_URL);
    }

    /**
     * 获取服务端数据-Get请求
     * 主要为了适用url不一样的情况
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServerHttpGet(String url, RequestBean bean, DataCallback listener,
                                         boolean inSilence) {
        getDataFromServerHttpGet(url, bean, listener, "请稍候...", inSilence, ElementComParams.HTTP_GET);
    }

    /**
     * 获取服务端数据-Get请求
     *
     * @param inSilence 为true时不显示加载中对话框
     */
    public void getDataFromServerHttpGet(RequestBean bean, DataCallback listener,
                                         String message, boolean inSilence) {
        getDataFromServerHttpGet(null, bean, listener, message, inSilence, ElementComParams.HTTP_GET);
    }

    /**
     * 获取服务端数据-Get请求
     *
     * @param inSilence 为true时不显示加载中对话框
     * @param flagType  请求类型
     */
    public void getDataFromServerHttpGet(String url, RequestBean bean, DataCallback listener,
                                         String message, boolean inSilence, int flagType) {
        // General form: the caller picks the flag, so any request type that BaseTask.run handles
        // can go through here.
        try {
            // 设置请求地址
            if (ElementUtil.isNotNull(url)) {
                this.hostUrl = url;
            }
            if (!inSilence && progressDialogListener != null) {
                progressDialogListener.show(message);
            }
            // 创建handler
            BaseHandler baseHandler = new BaseHandler(context, listener, bean, inSilence);
            // 启动线程
            BaseTask baseTask = new BaseTask(context, bean, baseHandler, flagType);
            threadPoolManager.addTask(baseTask);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * soap访问
     */
    public void getDataFromServerSoap(RequestBean bean, DataCallback listener, boolean inSilence) {
        // The SOAP variants take no url argument and use whatever hostUrl holds when the task is
        // built.
        try {
            if (!inSilence && progressDialogListener != null) {
                progressDialogListener.show("请稍候...");
            }
            // 创建handler
            BaseHandler baseHandler = new BaseHandler(context, listener, bean, inSilence);
            // 启动线程，3 为soap请求
            BaseTask baseTask = new BaseTask(context, bean, baseHandler, ElementComParams.HTTP_SOAP);
            threadPoolManager.addTask(baseTask);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * soap访问 直接访问请求地址
     */
    public void getDataFromServerSoapDirect(RequestBean bean, DataCallback listener, boolean
            inSilence) {
        try {
            if (!inSilence && progressDialogListener != null) {
                progressDialogListener.show("请稍候...");
            }
            // 创建handler
            BaseHandler baseHandler = new BaseHandler(context, listener, bean, inSilence);
            // 启动线程，4 为直接soap请求
            BaseTask baseTask = new BaseTask(context, bean, baseHandler, ElementComParams.HTTP_SOAP_DIRECT);
            threadPoolManager.addTask(baseTask);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * magento soap访问
     */
    public void getDataFromServerSoapMagento(RequestBean bean, DataCallback listener, boolean
            inSilence) {
        try {
            if (!inSilence && progressDialogListener != null) {
                progressDialogListener.show("请稍候...");
            }
            // 创建handler
            BaseHandler baseHandler = new BaseHandler(context, listener, bean, inSilence);
            // 启动线程，5 为magento soap请求
            BaseTask baseTask = new BaseTask(context, bean, baseHandler, ElementComParams.HTTP_SOAP_MAGENTO);
            threadPoolManager.addTask(baseTask);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 基础任务类
     */
    class BaseTask implements Runnable {
        private final Context context;
        private final RequestBean bean;
        private final Handler handler;
        private final int flag;
        /**
         * Initialized when the task is built, so a later change to ServerDataManager.hostUrl does
         * not reach tasks already created.
         */
        private final String hostUrl = ServerDataManager.this.hostUrl;

        public BaseTask(Context context, RequestBean bean, Handler handler, int flag) {
            this.context = context;
            this.bean = bean;
            this.handler = handler;
            this.flag = flag;
        }

        @Override
        public void run() {
            ResultBean resultBean = null;
            Message message;
            try {
                message = new Message();
                // Checked on the pool thread just before the request, not when the task was
                // queued.
                boolean hasNetwork = ElementNetUtil.hasNetwork(context);
                if (hasNetwork) {
                    // A flag that matches no case leaves resultBean null, and a NET_SUCCESS
                    // message is still sent.
                    switch (flag) {
                        case ElementComParams.HTTP_POST:
                            resultBean = ElementNetUtil.getDataHttpPost(bean, hostUrl);
                            break;
                        case ElementComParams.HTTP_GET:
                            resultBean = ElementNetUtil.getDataHttpGet(bean, hostUrl);
                            break;
                        case ElementComParams.HTTP_SOAP:
                            resultBean = ElementNetUtil.getDataSoap(bean, hostUrl);
                            break;
                        case ElementComParams.HTTP_SOAP_DIRECT:
                            resultBean = ElementNetUtil.getDataSoapDirect(bean, hostUrl);
                            break;
                        case ElementComParams.HTTP_SOAP_MAGENTO:
                            resultBean = ElementNetUtil.getDataSoapMagento(bean, hostUrl);
                            break;
                        case ElementComParams.HTTP_PUT:
                            resultBean = ElementNetUtil.getDataHttpPut(bean, hostUrl);
                            break;
                        case ElementComParams.HTTP_DELETE:
                            resultBean = ElementNetUtil.getDataHttpDelete(bean, hostUrl);
                            break;
                        case ElementComParams.HTTP_POSTWithIMG:
                            resultBean = ElementNetUtil.getDataSoapMagento(bean, hostUrl);
                            break;
                        case ElementComParams.HTTP_GET_URL:
                            resultBean = ElementNetUtil.getDataHttpGetUrl(bean, hostUrl);
                            break;
                    }
                    // 1 为请求完成
                    message.what = ElementComParams.NET_SUCCESS;
                    message.obj = resultBean;
                    // If an exception is thrown before this point, the catch below sends a
                    // failure message instead.
                    handler.sendMessage(message);
                } else {
                    // 2 为无网络
                    message.what = ElementComParams.NET_FAILED;
                    message.obj = null;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                LogTool.e(TAG, e);
                // Sends what = 0, which reaches the handler's default branch unless 0 equals
                // NET_SUCCESS or NET_FAILED.
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 基础处理类
     */
    class BaseHandler extends Handler {
        /**
         * Built with the no-argument Handler constructor, so it is bound to the Looper of the
         * thread that made the request. handleMessage runs there, usually the main thread, where
         * the dialog and callback may touch the UI.
         */
        private final Context context;
        private final DataCallback callBack;
        private final RequestBean bean;
        private final boolean inSilence;

        public BaseHandler(Context context, DataCallback callBack, RequestBean bean, boolean
                inSilence) {
            this.context = context;
            this.callBack = callBack;
            this.bean = bean;
            this.inSilence = inSilence;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // Uses the same condition as the show call in the request methods.
                if (!inSilence && progressDialogListener != null) {
                    progressDialogListener.dismiss();
                }
                switch (msg.what) {
                    case ElementComParams.NET_SUCCESS:
                        if (msg.obj == null) {
                            callBack.processData(-1, null, ((ResultBean) msg.obj).getJson());
                            return;
                        }
                        // Passes the ResultBean's status code, object and JSON to the callback
                        // unchanged.
                        callBack.processData(((ResultBean) msg.obj).getStatusCode(),
                                ((ResultBean) msg.obj).getObject(), ((ResultBean) msg.obj).getJson());
                        break;
                    case ElementComParams.NET_FAILED:
                        // In the no-network case, only the connection listener is told, and the
                        // data callback gets nothing.
                        if (netConnectListener != null) {
                            netConnectListener.onFailure();
                        }
                        break;
                    default:
                        // Any other code, including the 0 sent from BaseTask's catch block, is
                        // reported as status -1 with a fixed network-error text.
                        callBack.processData(-1, null, "网络异常");
                        break;
                }
            } catch (Exception e) {
                LogTool.e(TAG, e);
                // An exception while handling is reported as status -1 with the exception's
                // message in place of JSON.
                callBack.processData(-1, null, e.getLocalizedMessage());
            }
        }
    }
}
