package com.jaltalor.shop.android;

import com.jaltalor.dialoguelibrary.util.DeviceUuidFactory;
import com.jaltalor.shop.android.util.UserInfoUtil;

import java.lang.reflect.Field;
import java.util.Collection;

import org.simple.eventbus.EventBus;

/**
 * The app as a new process starts it. The tests of a class share one JVM, so before App's own start this clears what
 * a process restart would: the cached user, the device id, the event subscriptions of the last test's screens and
 * ButterKnife's click guard.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // The device has its storage mounted, as a phone does.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        set(UserInfoUtil.Instance, "mUserBean", null);
        set(DeviceUuidFactory.Instance, "uuid", null);
        set(DeviceUuidFactory.Instance, "canGetSerialId", false);
        ((Collection<?>) get(EventBus.getDefault(), "subscriptions")).clear();
        // ButterKnife's guard against double clicks: a click near the end of the last test shut it, and the task that
        // opens it again went with that test's main looper, so the next test's first click would be dropped.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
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
