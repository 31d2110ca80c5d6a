package com.jaltalor.common.widget.swipebackhelper;

import android.app.Activity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Switches an activity's window between translucent and opaque through Activity's hidden
 * convertFromTranslucent / convertToTranslucent methods.
 */
public class Utils {

    /**
     * Makes a translucent activity opaque again; false when the platform did not allow it.
     */
    public static boolean convertActivityFromTranslucent(Activity activity) {
        try {
            // Looked up by reflection; any failure, from a missing method to an exception inside
            // the call, yields false.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Makes the activity translucent so the activity below shows through; false when the
     * platform did not allow it.
     */
    public static boolean convertActivityToTranslucent(Activity activity) {
        try {
            // Matched by name only, so the parameter list need not be known; the first method with
            // that name is invoked.
            for (Method method : Activity.class.getDeclaredMethods()) {
                if (!"convertToTranslucent".equals(method.getName())) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                // Every argument other than the listener proxy is passed as null.
                Object[] args = new Object[types.length];
                // The first parameter is the hidden TranslucentConversionListener interface;
                // a proxy that ignores the callback stands in for it.
                if (types.length > 0 && types[0].isInterface()) {
                    args[0] = Proxy.newProxyInstance(types[0].getClassLoader(), new Class<?>[]{types[0]},
                            new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method m, Object[] a) {
                                    // The proxy answers the Object methods itself, comparing and
                                    // hashing by identity.
                                    if ("equals".equals(m.getName())) {
                                        return proxy == a[0];
                                    }
                                    if ("hashCode".equals(m.getName())) {
                                        return System.identityHashCode(proxy);
                                    }
                                    if ("toString".equals(m.getName())) {
                                        return "TranslucentConversionListener";
                                    }
                                    // Any listener callback is ignored; it returns false where a
                                    // boolean is expected, otherwise null.
                                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                                }
                            });
                }
                method.setAccessible(true);
                method.invoke(activity, args);
                return true;
            }
        } catch (Throwable t) {
            return false;
        }
        // Reached only when Activity declares no method of that name.
        return false;
    }
}
