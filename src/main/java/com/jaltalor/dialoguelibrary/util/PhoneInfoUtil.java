package com.jaltalor.dialoguelibrary.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * Device facts the app needs: the device UUID and the state of the external storage.
 */
public class PhoneInfoUtil {

    /**
     * The device UUID, a UUID string with dashes (see {@link DeviceUuidFactory}).
     */
    public static String getUuid(Context context) {
        return DeviceUuidFactory.Instance.getUuid(context);
    }

    public static boolean isExternalStorageWritable() {
        // Only a full read-write mount counts. A read-only mount is readable but not writable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Free space of the external storage in MB; 0 when it is not mounted or cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getSDFreeSize() {
        if (!isExternalStorageReadable()) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // getAvailableBytes exists from API 18. Before that, blocks times block size is
            // computed in long so large cards do not overflow int.
            long freeBytes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? statFs.getAvailableBytes()
                    : (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            // 1 MB = 1024 * 1024 bytes, e.g. 3,221,225,472 bytes gives 3072. Clamped before the
            // int cast.
            return (int) Math.min(Integer.MAX_VALUE, freeBytes / (1024 * 1024));
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
