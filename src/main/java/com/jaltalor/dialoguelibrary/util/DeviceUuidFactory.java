package com.jaltalor.dialoguelibrary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The device UUID: the app's token towards the server and the seed of the local database key.
 * It is made once and stored in SharedPreferences, so it stays the same until the app data is
 * cleared. It is a name-based UUID of the Android id, plus the hardware serial when the
 * READ_PHONE_STATE question was answered with yes before the UUID was made; a random UUID when
 * neither is available.
 * <p>
 * The UUID counts as fixed once it has served as the database key (see
 * EncryptUtils.getSecret); from then on {@link #canInit} is true and the app opens the database
 * at start. Until then WelcomeActivity asks for the permission first and opens it itself.
 */
public enum DeviceUuidFactory {
    Instance;

    private static final String PREFS_FILE = "device_id";
    private static final String KEY_UUID = "device_uuid";
    private static final String KEY_FIXED = "device_uuid_fixed";
    /** The Android id that a batch of old devices all share. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    /**
     * Written without the lock and read in createUuid under getUuid's lock.
     */
    private volatile boolean canGetSerialId = false;
    private String uuid;

    /**
     * Whether the device UUID is fixed, so the database can be opened right away.
     */
    public boolean canInit(Context context) {
        SharedPreferences sp = prefs(context);
        // The stored UUID is required too; the flag alone would open the database with a newly
        // made UUID.
        return sp.getBoolean(KEY_FIXED, false) && sp.contains(KEY_UUID);
    }

    /**
     * Whether the hardware serial may be read (READ_PHONE_STATE was granted).
     */
    public void setCanGetSerialId(boolean canGetSerialId) {
        this.canGetSerialId = canGetSerialId;
    }

    /**
     * The device UUID (with dashes), made and stored on the first call.
     */
    public synchronized String getUuid(Context context) {
        if (uuid == null) {
            SharedPreferences sp = prefs(context);
            String stored = sp.getString(KEY_UUID, null);
            // The UUID is made only once; later calls and later launches read the stored value, so
            // the serial permission matters only before the first call.
            if (TextUtils.isEmpty(stored)) {
                stored = createUuid(context);
                // commit writes synchronously, so the value is on disk before it can serve as the
                // database key.
                sp.edit().putString(KEY_UUID, stored).commit();
            }
            uuid = stored;
        }
        return uuid;
    }

    /**
     * The device UUID, marked as fixed: it now keys the local database and must not change.
     */
    public synchronized String getFixedUuid(Context context) {
        String id = getUuid(context);
        SharedPreferences sp = prefs(context);
        if (!sp.getBoolean(KEY_FIXED, false)) {
            // Written synchronously, so canInit is true at the next start even if the process ends
            // right after.
            sp.edit().putBoolean(KEY_FIXED, true).commit();
        }
        return id;
    }

    @SuppressLint("HardwareIds")
    private String createUuid(Context context) {
        StringBuilder seed = new StringBuilder();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)) {
            seed.append(androidId);
        }
        String serial = canGetSerialId ? readSerial() : null;
        // Build.UNKNOWN is what the platform reports for a hidden serial; using it would give
        // every such device the same seed.
        if (!TextUtils.isEmpty(serial) && !Build.UNKNOWN.equals(serial)) {
            seed.append(serial);
        }
        // No usable id: the UUID is random, so it stays the same only through the stored copy.
        if (seed.length() == 0) {
            return UUID.randomUUID().toString();
        }
        // A name-based UUID: the same ids give the same UUID again, even after the app data is
        // cleared.
        return UUID.nameUUIDFromBytes(seed.toString().getBytes(Charset.forName("UTF-8"))).toString();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private String readSerial() {
        try {
            // From Android 8, getSerial needs READ_PHONE_STATE and throws SecurityException
            // without it; older versions read the field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return null;
        }
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }
}
