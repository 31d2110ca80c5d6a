/*
 * Sends asynchronous HTTP requests through one OkHttpClient per instance, built in the constructor
 * with 60-second timeouts. Each method turns a RequestBean's data map into a query string, form
 * body, JSON body or multipart body. It then enqueues the call and reports back through
 * DataCallbackListener.processData with an int code and an object. A positive code is the HTTP
 * status; fixed codes stand for local outcomes: 400 for a socket timeout, 401 for a connect
 * failure in two methods, -1 for other I/O errors, and -2 for a Gson error in the POST methods
 * that parse. The form, JSON and string-returning POSTs also add a BdyAuthCode header computed by
 * EncryptUtils from the map's values in iteration order. Results arrive on OkHttp's callback
 * threads, so listeners that touch views must move back to the main thread themselves.
 */
package com.jaltalor.shop.android.http;

import android.net.Uri;
import android.os.Looper;

import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.shop.android.model.BaseParserBean;
import com.jaltalor.shop.android.util.UtilityTool;
import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Instances are independent: each constructs its own client, so timeouts and connection pools are
 * per instance rather than shared across the app.
 */
public class OkHttpClientManager {

    /**
     * Set once by the constructor and used by every request method below; no method replaces it
     * after construction.
     */
    private OkHttpClient okHttpClient;

    /**
     * Media type for the body built by PostOkHttpJsonData, declaring UTF-8 as the charset of the
     * JSON text.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Media type given to every file part in PostFileData, whatever the file's actual extension or
     * content.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("application/octet-stream");


    /**
     * 可以在构造器或者初始化块中进行相关的OkHttpClient实例的配置 这样在整个应用程序当中，配置只需要配置一次即可
     */
    public OkHttpClientManager() {
        //设置超时时间
        //连接超时时间  连接上一个url,获取response的返回时间
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            // newBuilder copies the default client's settings and overrides only the three
            // timeouts, so connect, read and write each give up after 60 seconds and surface as
            // onFailure.
            okHttpClient = okHttpClient.newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

    /**
     * Returns the same client the request methods use, so calls made on it share its 60-second
     * timeouts.
     */
    public OkHttpClient getClient() {
        return okHttpClient;
    }

    /**
     * okhttp提供两种方式，一种为异步一种为同步。 下面异步的例子
     */
    protected void GetData(String Url, final RequestBean requestBean, final DataCallbackListener datacallback, final boolean showLogcat) {
        // Keys are appended as they are, without encoding, and the map's iteration order sets the
        // order of the parameters in the URL.
        StringBuffer params = new StringBuffer("?");
        Iterator<Map.Entry<String, Object>> iterator = requestBean.getRequestDataMap().entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            String strKey = entry.getKey();
            String strObj = String.valueOf(entry.getValue());
            // Values are URL-encoded, so one holding "&", "=" or spaces stays one value. Example:
            // {a=1, b=x y} gives "?a=1&b=x%20y&" before the trailing "&" is dropped.
            String s = strKey + "=" + Uri.encode(strObj) + "&";
            params.append(s);
        }
        // lastIndexOf finds the separator appended after the final entry, so only that one is
        // removed and the separators between entries stay.
        params.deleteCharAt(params.lastIndexOf("&"));

        String url = Url.concat(params.toString());
        // The full URL with its query is logged only when showLogcat is true.
        if (showLogcat) {
            UtilityTool.Logcat("Get请求地址：" + url);
        }

        // The query string is appended directly to Url, so Url is expected to carry no query of
        // its own, since a second "?" would be added.
        Request request = new Request.Builder().url(Url.concat(params.toString())).build();
        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {

            // A network failure is printed, logged and reported to datacallback as -1.
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("Onfailure:" + e.getMessage());
                if (showLogcat) {
                    UtilityTool.Logcat("Get Onfailure" + e.getMessage());
                }
                datacallback.processData(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // 响应体只能读取一次
                    String result = response.body().string();
                    if (showLogcat) {
                        UtilityTool.Logcat("Get返回数据：" + result);
                    }

                    Object entity = null;
                    // Parsing is tried for any status code, unlike the POST methods, which parse
                    // only on 200. An empty body or a missing parse class leaves entity null.
                    if (requestBean.getParseClass() != null && !"".equals(result)) {
                        Gson gson = new Gson();
                        entity = gson.fromJson(result,
                                requestBean.getParseClass());
                    }
                    // The HTTP status is passed unchanged. A 404 with a non-JSON body and a parse
                    // class set makes Gson throw, which leads to the catch below.
                    datacallback.processData(response.code(), entity);
                } catch (Exception e) {
                    // A parse failure still reports the real HTTP status, but with a
                    // BaseParserBean whose code is "10000" in place of the parsed entity. The
                    // listener must therefore check the object's type before casting it.
                    BaseParserBean baseParserBean = new BaseParserBean();
                    baseParserBean.setText("数据解析异常");
                    baseParserBean.setCode("10000");

                    datacallback.processData(response.code(), baseParserBean);
                }

            }

        });
    }

    /**
     * 异步Post请求
     * @param Url
     * @param requestBean
     * @param datacallback
     * @param showLogcat
     */
    public void PostData(String Url, final RequestBean requestBean, final DataCallbackListener datacallback, final boolean showLogcat) {
        // Values are collected in the same order they are added to the form, so the header
        // computed from them follows the form's field order.
        List<String> stringParams = new ArrayList<String>();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        Iterator<Map.Entry<String, Object>> iterator = requestBean.getRequestDataMap().entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            String strKey = entry.getKey();
            // String.valueOf turns a null value into the text "null", which is then both sent in
            // the form and fed into the header.
            formBody.add(strKey, String.valueOf(entry.getValue()));
            stringParams.add(String.valueOf(entry.getValue()));
        }


        String[] mStringParams = new String[stringParams.size()];
        stringParams.toArray(mStringParams);

        if (showLogcat) {
            UtilityTool.Logcat("Post请求地址" + Url);

            // The logged parameters are a JSON rendering of the map, not the URL-encoded form body
            // actually sent.
            UtilityTool.Logcat("Post请求参数" + new JSONObject(requestBean.getRequestDataMap()).toString());
        }


        RequestBody requestBodyPost = formBody.build();

        // The header depends only on the values, never on the keys, so renaming a key leaves it
        // unchanged while reordering the map changes it.
        String authCode = EncryptUtils.paramsEncrypt(mStringParams);
        UtilityTool.Logcat("BdyAuthCode:" + authCode);

        //创建一个请求
        final Request request = new Request.Builder()
                .url(Url)
                .addHeader("BdyAuthCode", authCode)
                .tag("Request")
                .post(requestBodyPost)
                .build();
        Call call = okHttpClient.newCall(request); //异步请求联网
        //请求加入调度
        call.enqueue(new Callback() {
            // Failures map to fixed codes: 400 for a socket timeout, 401 for a connect failure, -1
            // if handling itself throws. Other IOExceptions are printed and also report -1. The exact class
            // name is compared, so subclasses of these exceptions fall to the print branch.
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // The listener is called only when this callback runs off the main thread.
                    // OkHttp runs enqueue callbacks on its dispatcher threads, so this branch is
                    // the one normally taken.
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                            datacallback.processData(400, null);
                        } else if (e.getClass().getName().equals(ConnectException.class.getName())) {
                            datacallback.processData(401, null);
                        } else {
                            e.printStackTrace();
                            datacallback.processData(-1, null);
                        }
                        call.cancel();
                    }
                } catch (Exception ex) {
                    // 取消访问
                    call.cancel();
                    datacallback.processData(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the try, so an I/O error while reading it propagates out
                // of onResponse and the listener gets no call.
                String result = response.body().string();
                int code = response.code();
                if (showLogcat) {
                    UtilityTool.Logcat("Post返回数据：" + result);
                }
                try {
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        Object entity = null;
                        // Only a 200 response is parsed; any other status reaches the listener
                        // with a null entity. For example, a 500 reply gives processData(500,
                        // null).
                        if (code == 200 && requestBean.getParseClass() != null && !"".equals(result)) {
                            Gson gson = new Gson();
                            entity = gson.fromJson(result, requestBean.getParseClass());
                        }
                        datacallback.processData(code, entity);
                    }
                } catch (Exception e) {
                    // Besides Gson errors, -2 also covers an exception thrown by the listener
                    // inside processData, since that call sits in the same try.
                    datacallback.processData(-2, null);
                    UtilityTool.Logcat(e.getMessage());
                }
            }
        });
    }

    /**
     * 异步Post请求
     * @param Url
     * @param requestBean
     * @param datacallback
     * @param showLogcat
     */
    public void PostOkHttpJsonData(String Url, final RequestBean requestBean, final DataCallbackListener datacallback, final boolean showLogcat) {
        // Only the values are kept, in map order, to compute the BdyAuthCode header; the keys
        // appear only in the JSON body built below.
        List<String> stringParams = new ArrayList<String>();

        Iterator<Map.Entry<String, Object>> iterator = requestBean.getRequestDataMap().entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();

            stringParams.add(String.valueOf(entry.getValue()));
        }

        String[] mStringParams = new String[stringParams.size()];
        stringParams.toArray(mStringParams);

        // org.json renders the whole map as one object, keeping numbers and booleans as JSON
        // types, while the header is computed from String.valueOf of each value.
        String jsonString = new JSONObject(requestBean.getRequestDataMap()).toString();
        if (showLogcat) {
            UtilityTool.Logcat("Post请求地址" + Url);

            UtilityTool.Logcat("Post请求参数" + jsonString);
        }

        RequestBody requestBodyPost = RequestBody.create(JSON, jsonString);

        String authCode = EncryptUtils.paramsEncrypt(mStringParams);
        UtilityTool.Logcat("BdyAuthCode:" + authCode);

        //创建一个请求
        final Request request = new Request.Builder()
                .url(Url)
                .addHeader("BdyAuthCode", authCode)
                .addHeader("Content-Type", "application/json;charset=UTF-8;")
                .tag("Request")
                .post(requestBodyPost)
                .build();
        Call call = okHttpClient.newCall(request); //异步请求联网
        //请求加入调度
        call.enqueue(new Callback() {
            // Failures map as in PostData: 400 for a socket timeout, 401 for a connect failure,
            // and -1 otherwise. The match is on the exact class name.
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                            datacallback.processData(400, null);
                        } else if (e.getClass().getName().equals(ConnectException.class.getName())) {
                            datacallback.processData(401, null);
                        } else {
                            e.printStackTrace();
                            datacallback.processData(-1, null);
                        }
                        call.cancel();
                    }
                } catch (Exception ex) {
                    // 取消访问
                    call.cancel();
                    datacallback.processData(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                int code = response.code();
                if (showLogcat) {
                    UtilityTool.Logcat("Post返回数据：" + result);
                }
                try {
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        Object entity = null;
                        // As in PostData, parsing runs only on status 200, and a parse or listener
                        // exception is reported as -2.
                        if (code == 200 && requestBean.getParseClass() != null && !"".equals(result)) {
                            Gson gson = new Gson();
                            entity = gson.fromJson(result, requestBean.getParseClass());
                        }
                        datacallback.processData(code, entity);
                    }
                } catch (Exception e) {
                    datacallback.processData(-2, null);
                    UtilityTool.Logcat(e.getMessage());
                }
            }
        });
    }

    /**
     * 异步Post请求
     * @param Url
     * @param requestBean
     * @param datacallback
     * @param showLogcat
     */
    protected void PostDataBackString(String Url, final RequestBean requestBean, final DataCallbackListener datacallback, final boolean showLogcat) {

        // Builds the same form body and BdyAuthCode header as PostData. It differs only in handing
        // the raw response text to the listener instead of a parsed object.
        List<String> stringParams = new ArrayList<String>();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        Iterator<Map.Entry<String, Object>> iterator = requestBean.getRequestDataMap().entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            String strKey = entry.getKey();
            formBody.add(strKey, String.valueOf(entry.getValue()));
            stringParams.add(String.valueOf(entry.getValue()));
        }

        String[] mStringParams = new String[stringParams.size()];
        stringParams.toArray(mStringParams);

        if (showLogcat) {
            UtilityTool.Logcat("Post请求地址" + Url);

            UtilityTool.Logcat("Post请求参数" + new JSONObject(requestBean.getRequestDataMap()).toString());
        }

        RequestBody requestBodyPost = formBody.build();

        String authCode = EncryptUtils.paramsEncrypt(mStringParams);
        UtilityTool.Logcat("BdyAuthCode:" + authCode);

        //创建一个请求
        final Request request = new Request.Builder()
                .url(Url)
                .addHeader("BdyAuthCode", authCode)
                .tag("Request")
                .post(requestBodyPost)
                .build();
        Call call = okHttpClient.newCall(request); //异步请求联网
        //请求加入调度
        call.enqueue(new Callback() {
            // Socket timeouts are mapped to 400; connect failures, other IOExceptions and
            // exceptions in the handler report -1.
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                            datacallback.processData(400, null);
                        } else {
                            e.printStackTrace();
                            datacallback.processData(-1, null);
                        }
                    }
                } catch (Exception ex) {
                    datacallback.processData(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                int code = response.code();
                if (showLogcat) {
                    UtilityTool.Logcat("Post返回数据：" + result);
                }
                try {
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        // The entity is the response body as a String for every status, so the
                        // listener gets, for example, processData(500, bodyText) and must parse it
                        // itself.
                        datacallback.processData(code, result);
                    }
                } catch (Exception e) {
                    // An exception from the listener is only logged here; unlike the other POST
                    // methods, no -2 is reported.
                    UtilityTool.Logcat(e.getMessage());
                }
            }
        });
    }

    /**
     * 有文件异步上传
     * @param Url
     * @param mImagePaths
     * @param requestBean
     * @param datacallback
     * @param showLogcat
     */
    protected void PostFileData(String Url, List<String> mImagePaths, final RequestBean requestBean, final DataCallbackListener datacallback, final boolean showLogcat) {

        List<String> stringParams = new ArrayList<String>();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String[] filePaths = new String[mImagePaths.size()];
        //遍历paths中所有图片绝对路径到builder，并约定key如“filedata0”作为后台接收多张图片key
        for (int index = 0; index < mImagePaths.size(); index++) {
            // A path that does not exist still builds a part here. OkHttp opens the file only when
            // writing the body, so that failure arrives in onFailure and is reported as -1.
            File file = new File(mImagePaths.get(index));
            if (file != null) {
                filePaths[index] = file.getName();
                UtilityTool.Logcat(file.getName());
                // The part name depends on list position, so reordering mImagePaths changes which
                // key a file arrives under. Each file keeps its own name as the filename.
                builder.addFormDataPart("filedata" + index, file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }

        /**
         * 设置请求数据
         */
        Iterator<Map.Entry<String, Object>> iterator = requestBean.getRequestDataMap().entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            String strKey = entry.getKey();
            String strValue = String.valueOf(entry.getValue());
            // Text fields follow the file parts. Unlike the other POST methods, this request
            // carries no BdyAuthCode header.
            builder.addFormDataPart(strKey, strValue);
            stringParams.add(strValue);
        }

        String[] mStringParams = new String[stringParams.size()];
        stringParams.toArray(mStringParams);

        if (showLogcat) {
            UtilityTool.Logcat("Post请求地址" + Url);

            UtilityTool.Logcat("Post请求参数" + new JSONObject(requestBean.getRequestDataMap()).toString());
        }

        MultipartBody requestBody = builder.build();
        //构建请求
        final Request request = new Request.Builder()
                .url(Url)//地址
                .post(requestBody)//添加请求体
                .build();
        Call call = okHttpClient.newCall(request); //异步请求联网
        //请求加入调度
        call.enqueue(new Callback() {
            // Timeouts are reported as 400; other failures are printed and reported as -1.
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    if (e.getClass().getName().equals(SocketTimeoutException.class.getName())) {
                        datacallback.processData(400, null);
                    } else {
                        e.printStackTrace();
                        datacallback.processData(-1, null);
                    }

                } catch (Exception ex) {
                    datacallback.processData(-1, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                int code = response.code();
                if (showLogcat) {
                    UtilityTool.Logcat("Post返回数据：" + result);
                }
                // Unlike the other POST methods, neither callback here checks the thread before
                // calling the listener.
                Object entity = null;
                // A Gson parse error is reported as -2, as in the other POST methods.
                try {
                    // Parsing needs status 200, a parse class and a non-empty body. The return
                    // after reporting -2 keeps the listener from receiving a second call.
                    if (code == 200 && requestBean.getParseClass() != null && !"".equals(result)) {
                        Gson gson = new Gson();
                        entity = gson.fromJson(result, requestBean.getParseClass());
                    }
                } catch (Exception e) {
                    datacallback.processData(-2, null);
                    return;
                }
                // This call is outside the try, so an exception thrown by the listener here
                // propagates out of onResponse rather than becoming -2.
                datacallback.processData(code, entity);
            }
        });
    }


}
