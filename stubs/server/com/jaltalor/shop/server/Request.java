// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in server: the path below the host, the query and form fields, and the uploaded files of
 * a multipart body.
 */
public class Request {

    /** An uploaded part: its file name and bytes. */
    public static class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    public final byte[] body;

    Request(HttpExchange exchange) throws IOException {
        path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        parseForm(exchange.getRequestURI().getRawQuery());
        body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String get(String name) {
        return params.get(name);
    }

    /** The field without its surrounding white space; empty when missing. */
    public String text(String name) {
        return get(name) == null ? "" : get(name).trim();
    }

    public int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The request's page (pageNum from 1, pageSize 10 when not given) of the records. */
    public <T> List<T> page(List<T> all) {
        return Store.page(all, getInt("pageNum", 1), getInt("pageSize", 10));
    }

    private void parseForm(String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /**
     * Splits the body at the boundary; a part with a file name is a file, the others are fields.
     */
    private void parseMultipart(String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(fileName, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
