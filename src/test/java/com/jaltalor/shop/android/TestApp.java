package com.jaltalor.shop.android;

import com.jaltalor.dialoguelibrary.connect.manager.ConnectionManager;
import com.jaltalor.dialoguelibrary.util.DeviceUuidFactory;
import com.jaltalor.shop.android.util.UserInfoUtil;

import java.lang.reflect.Field;
import java.util.Collection;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

import org.simple.eventbus.EventBus;

/**
 * The app as a new process starts it. The tests of a class share one JVM, so before App's own start this clears what
 * a process restart would: the cached user, the device id, the event subscriptions of the last test's screens, and the
 * chat connection (its link to the IM server closed, as a process's end closes it).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // The device has its storage mounted, as a phone does.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Its storage outlives the app's process: one folder for the tests of a class, as the app reads its folders'
        // paths (Keys) once per process, and the file provider its roots once.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage());
        set(UserInfoUtil.Instance, "mUserBean", null);
        set(DeviceUuidFactory.Instance, "uuid", null);
        set(DeviceUuidFactory.Instance, "canGetSerialId", false);
        ((Collection<?>) get(EventBus.getDefault(), "subscriptions")).clear();
        ClientCoreSDK.getInstance().release();
        setStatic(ConnectionManager.class, "instance", null);
        super.onCreate();
    }

    private static java.nio.file.Path storage;

    private static java.nio.file.Path storage() {
        try {
            if (storage == null) {
                storage = java.nio.file.Files.createTempDirectory("device-storage");
            }
            return storage;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
