package com.lornera.elementlib.common;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltalor.dialoguelibrary.util.NetworkUtil;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.domain.ResultBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Blocking HTTP calls of ServerDataManager over HttpURLConnection. The request's parameters go
 * out URL-encoded: as query string (GET, DELETE), as path segments (GET "url" style), as form
 * body (POST, PUT) or inside a SOAP envelope (POSTed). The reply text is returned with the HTTP
 * status, and parsed with Gson into the request's parse class when the status is 200. A failed
 * connection answers status -1 with the error message as text.
 */
public class ElementNetUtil {

    private static final String TAG = "ElementNetUtil";
    private static final int TIMEOUT_MS = 20000;
    private static final String CHARSET = "UTF-8";
    private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    private static final String SOAP_TYPE = "text/xml; charset=UTF-8";
    /** Namespace of the plain SOAP service (the SOAP action without the method name). */
    private static final String SOAP_SERVICE_NAMESPACE = "http://tempuri.org/";
    /**
     * Finds the first element named <method>Result or "return", with any namespace prefix. Group 1
     * is lazy and stops at the next closing tag, so a result that holds child elements is cut at
     * the first inner closing tag. DOTALL lets the text span lines.
     */
    private static final Pattern SOAP_RESULT = Pattern.compile(
            "<(?:\\w+:)?(?:" + ElementComParams.SOAP_METHOD_NAME + "Result|return)\\b[^>]*>(.*?)</", Pattern.DOTALL);

    public static boolean hasNetwork(Context context) {
        return NetworkUtil.isConnected(context);
    }

    /**
     * GET with the parameters as query string: url?a=1&amp;b=2.
     */
    public static ResultBean getDataHttpGet(RequestBean bean, String url) {
        // An empty parameter map leaves the URL unchanged.
        return request("GET", url + queryString(bean), null, null, bean);
    }

    /**
     * GET with the parameter values as path segments, in order: url/1/2.
     */
    public static ResultBean getDataHttpGetUrl(RequestBean bean, String url) {
        StringBuilder path = new StringBuilder(url);
        for (Object value : bean.getRequestDataMap().values()) {
            // A slash is added only when missing, so a URL ending in '/' gets no double slash.
            // With values 1 and 2, url or url + "/" both become url/1/2.
            if (path.charAt(path.length() - 1) != '/') {
                path.append('/');
            }
            // URLEncoder writes a space as '+', which in a path is a literal plus, so '+' is
            // turned into %20. A real '+' was already encoded as %2B. A null value gives an empty
            // segment.
            path.append(encode(value).replace("+", "%20"));
        }
        return request("GET", path.toString(), null, null, bean);
    }

    /**
     * POST with the parameters as form body.
     */
    public static ResultBean getDataHttpPost(RequestBean bean, String url) {
        return request("POST", url, formBody(bean), FORM_TYPE, bean);
    }

    /**
     * PUT with the parameters as form body.
     */
    public static ResultBean getDataHttpPut(RequestBean bean, String url) {
        return request("PUT", url, formBody(bean), FORM_TYPE, bean);
    }

    /**
     * DELETE with the parameters as query string.
     */
    public static ResultBean getDataHttpDelete(RequestBean bean, String url) {
        return request("DELETE", url + queryString(bean), null, null, bean);
    }

    /**
     * SOAP call of the service method with a SOAPAction header.
     */
    public static ResultBean getDataSoap(RequestBean bean, String url) {
        return soap(bean, url, SOAP_SERVICE_NAMESPACE, ElementComParams.SOAP_ACTION);
    }

    /**
     * SOAP call posted straight to the address, without a SOAPAction header.
     */
    public static ResultBean getDataSoapDirect(RequestBean bean, String url) {
        return soap(bean, url, SOAP_SERVICE_NAMESPACE, null);
    }

    /**
     * SOAP call in the Magento namespace.
     */
    public static ResultBean getDataSoapMagento(RequestBean bean, String url) {
        // The SOAPAction header is the namespace, then "#", then the method name.
        return soap(bean, url, ElementComParams.SOAP_NAMESPACE, ElementComParams.SOAP_NAMESPACE + "#" + ElementComParams.SOAP_METHOD_NAME);
    }

    /**
     * POSTs an envelope whose method element holds one child element per parameter. The reply
     * text is the content of the method's result element when there is one.
     */
    private static ResultBean soap(RequestBean bean, String url, String namespace, String soapAction) {
        StringBuilder envelope = new StringBuilder();
        envelope.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
                .append('<').append(ElementComParams.SOAP_METHOD_NAME).append(" xmlns=\"").append(escapeXml(namespace)).append("\">");
        // Keys are written unescaped as element names, so they must be valid XML names. Values are
        // escaped, and a null value gives an empty element.
        for (Map.Entry<String, Object> entry : bean.getRequestDataMap().entrySet()) {
            envelope.append('<').append(entry.getKey()).append('>')
                    .append(escapeXml(entry.getValue() == null ? "" : String.valueOf(entry.getValue())))
                    .append("</").append(entry.getKey()).append('>');
        }
        envelope.append("</").append(ElementComParams.SOAP_METHOD_NAME).append("></soap:Body></soap:Envelope>");

        HttpURLConnection connection = null;
        try {
            connection = open("POST", url);
            connection.setRequestProperty("Content-Type", SOAP_TYPE);
            if (soapAction != null) {
                connection.setRequestProperty("SOAPAction", soapAction);
            }
            write(connection, envelope.toString());
            int code = connection.getResponseCode();
            String body = read(connection, code);
            Matcher matcher = SOAP_RESULT.matcher(body);
            // Without a result element, for example in a SOAP fault, the whole reply body is kept
            // as the text.
            String result = matcher.find() ? unescapeXml(matcher.group(1)) : body;
            return new ResultBean(code, result, parse(bean, code, result));
        } catch (IOException e) {
            Log.e(TAG, "soap " + url + " failed: " + e.getMessage());
            // Any I/O failure, including a malformed URL, answers -1 with the exception message as
            // text, which may be null, and no object.
            return new ResultBean(-1, e.getMessage(), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static ResultBean request(String method, String url, String body, String contentType, RequestBean bean) {
        HttpURLConnection connection = null;
        try {
            connection = open(method, url);
            // Only POST and PUT carry a body. GET and DELETE send no Content-Type.
            if (body != null) {
                connection.setRequestProperty("Content-Type", contentType);
                write(connection, body);
            }
            int code = connection.getResponseCode();
            String text = read(connection, code);
            return new ResultBean(code, text, parse(bean, code, text));
        } catch (IOException e) {
            Log.e(TAG, method + " " + url + " failed: " + e.getMessage());
            return new ResultBean(-1, e.getMessage(), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // An unknown method name throws ProtocolException, which is caught as an IOException by
        // the callers.
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT_MS);
        // Each limit applies separately, to connecting and to every single read, not to the whole
        // call.
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static void write(HttpURLConnection connection, String body) throws IOException {
        byte[] bytes = body.getBytes(CHARSET);
        connection.setDoOutput(true);
        // The length counts UTF-8 bytes, not characters. Fixed-length mode also keeps the
        // connection from buffering the whole body.
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /**
     * The reply text; for an error status the error stream is read.
     */
    private static String read(HttpURLConnection connection, int code) throws IOException {
        // For a status of 400 or more, getInputStream throws, so the error stream is read instead.
        // It is null when there is no body, which gives "".
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Always decoded as UTF-8, whatever charset the reply declares.
            return out.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    private static Object parse(RequestBean bean, int code, String text) {
        // Only a 200 reply with non-blank text is parsed. Other statuses still return their text.
        if (code != HttpURLConnection.HTTP_OK || bean.getParseClass() == null || ElementUtil.isNull(text)) {
            return null;
        }
        try {
            return new Gson().fromJson(text, bean.getParseClass());
        } catch (JsonParseException e) {
            Log.e(TAG, "parse failed: " + e.getMessage());
            return null;
        }
    }

    private static String queryString(RequestBean bean) {
        String form = formBody(bean);
        // For {a=1, b="x y"} this is "?a=1&b=x+y". With no parameters it is "".
        return form.isEmpty() ? "" : "?" + form;
    }

    private static String formBody(RequestBean bean) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : bean.getRequestDataMap().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return form.toString();
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), CHARSET);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    private static String escapeXml(String text) {
        // '&' goes first so that the '&' of the entities added after it is not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String unescapeXml(String text) {
        // "&amp;" goes last so that "&amp;lt;" becomes "&lt;" and not "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
