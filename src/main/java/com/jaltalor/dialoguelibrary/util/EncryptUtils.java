package com.jaltalor.dialoguelibrary.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing and encoding used on the wire and for local storage. Nothing here is secret: the
 * schemes are plain so a server (or a test stand-in) can check them the same way.
 * <ul>
 * <li>MD5: lower-case hex of the MD5 of the UTF-8 text.</li>
 * <li>Passwords travel as MD5(password).</li>
 * <li>The BdyAuthCode request signature is MD5 of the parameter values joined with "&amp;" in
 * request order.</li>
 * <li>Base64 is standard Base64 without line breaks.</li>
 * <li>The local database key is MD5 of the device UUID.</li>
 * </ul>
 */
public class EncryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static Context appContext;

    /**
     * Keeps the application context for {@link #getSecret} calls made without one.
     */
    public static void initContext(Context context) {
        // The application context is stored rather than the given one, so this static field never
        // holds on to an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * The key of the local (encrypted) database: MD5 of the device UUID. Taking it fixes the
     * UUID for good (see {@link DeviceUuidFactory#getFixedUuid}).
     */
    public static String getSecret(Context context) {
        // Callers that pass null rely on initContext having run first.
        Context ctx = context != null ? context : appContext;
        return MD5(DeviceUuidFactory.Instance.getFixedUuid(ctx));
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text (null counts as empty).
     */
    public static String MD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest((text == null ? "" : text).getBytes(UTF_8));
            char[] out = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                // The mask drops the sign bits the shift carries in, e.g. byte 0xA3 (-93) gives
                // 'a' then '3'.
                out[i * 2] = HEX[(hash[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[hash[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java runtime has MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * How a password is sent to the server: its MD5 (see {@link #MD5}).
     */
    public static String EncryptPassword(String password) {
        return MD5(password);
    }

    /**
     * The BdyAuthCode signature of a request: MD5 of its parameter values joined with "&amp;",
     * in the order given.
     */
    public static String paramsEncrypt(String[] values) {
        StringBuilder joined = new StringBuilder();
        if (values != null) {
            // A null value still takes its slot as empty, so {"a", null, "b"} is signed as "a&&b".
            // A null or empty array signs "".
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    joined.append('&');
                }
                joined.append(values[i] == null ? "" : values[i]);
            }
        }
        return MD5(joined.toString());
    }

    public static String Base64EncodeToString(byte[] data) {
        // NO_WRAP gives one line with no trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Base64 of the UTF-8 text.
     */
    public static String Base64EncodeToString(String text) {
        return Base64EncodeToString((text == null ? "" : text).getBytes(UTF_8));
    }

    /**
     * Decodes Base64 (line breaks allowed) to UTF-8 text; empty when the input is not Base64.
     */
    public static String Base64DecodeToString(String text) {
        if (text == null) {
            return "";
        }
        try {
            // DEFAULT also accepts line breaks. Bad length or padding throws
            // IllegalArgumentException.
            return new String(Base64.decode(text, Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
