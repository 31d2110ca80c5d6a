// Replacement for AndroidEventBus (org.simple:androideventbus, not served by any registry):
// a small tag-based event bus that delivers posted events to @Subscriber methods on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tag-based event bus. {@link #register(Object)} collects the object's methods annotated with
 * {@link Subscriber} that take one parameter (own, inherited and non-public ones);
 * {@link #post(Object, String)} calls every registered method whose tag equals the posted tag and
 * whose parameter type accepts the event. Delivery happens on the main thread: directly when
 * posting from it, otherwise through a main-looper Handler. Subscribers are held strongly until
 * {@link #unregister(Object)}; an object without subscriber methods is not kept at all.
 */
public final class EventBus {

    /** Tag used by {@link Subscriber} and {@link #post(Object)} when none is given. */
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    /** Subscriber methods per class, so each class is scanned only once. */
    private static final Map<Class<?>, List<Method>> METHOD_CACHE = new HashMap<>();

    private final Object lock = new Object();
    /** Active subscriptions in registration order. */
    private final List<Subscription> subscriptions = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** Registers every subscriber method of the object; registering the same object again does nothing. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Method> methods = findSubscriberMethods(subscriber.getClass());
        if (methods.isEmpty()) {
            return;
        }
        synchronized (lock) {
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            for (Method method : methods) {
                subscriptions.add(new Subscription(subscriber, method));
            }
        }
    }

    /** Removes every subscription of the object; events not yet delivered to it are dropped. */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (lock) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                Subscription s = subscriptions.get(i);
                if (s.subscriber == subscriber) {
                    s.active = false;
                    subscriptions.remove(i);
                }
            }
        }
    }

    /** Posts the event with {@link #DEFAULT_TAG}. */
    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    /**
     * Delivers the event to every matching subscriber method. A null event reaches only methods
     * with a reference-type parameter.
     */
    public void post(final Object event, String tag) {
        final List<Subscription> targets = new ArrayList<>();
        synchronized (lock) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.accepts(event)) {
                    targets.add(s);
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        // Every subscriber runs on the main thread in this stub; AndroidEventBus also lets a
        // @Subscriber choose a mode that delivers on the posting thread or on a background thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, event);
        } else {
            // The Handler is made per post so it always targets the current main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, event);
                }
            });
        }
    }

    private void deliver(List<Subscription> targets, Object event) {
        for (Subscription s : targets) {
            // Skips subscribers unregistered after the post, including by an earlier target.
            if (s.active) {
                s.invoke(event);
            }
        }
    }

    /**
     * Collects the one-parameter @Subscriber methods of the class and its superclasses. An
     * overridden non-private method is taken once (the most derived declaration); framework
     * classes are not scanned.
     */
    private static List<Method> findSubscriberMethods(Class<?> type) {
        synchronized (METHOD_CACHE) {
            List<Method> cached = METHOD_CACHE.get(type);
            if (cached != null) {
                return cached;
            }
        }
        List<Method> found = new ArrayList<>();
        Set<String> overridable = new HashSet<>();
        for (Class<?> c = type; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || method.getParameterTypes().length != 1
                        || Modifier.isStatic(method.getModifiers()) || method.isBridge()) {
                    continue;
                }
                if (!Modifier.isPrivate(method.getModifiers())) {
                    String key = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                    if (!overridable.add(key)) {
                        continue;
                    }
                }
                method.setAccessible(true);
                found.add(method);
            }
        }
        List<Method> result = Collections.unmodifiableList(found);
        synchronized (METHOD_CACHE) {
            METHOD_CACHE.put(type, result);
        }
        return result;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    /** One subscriber method of one registered object. */
    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final Class<?> parameterType;
        final boolean primitive;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = method.getAnnotation(Subscriber.class).tag();
            Class<?> raw = method.getParameterTypes()[0];
            this.primitive = raw.isPrimitive();
            this.parameterType = boxed(raw);
        }

        boolean accepts(Object event) {
            return event == null ? !primitive : parameterType.isInstance(event);
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot call subscriber " + method, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException("Subscriber " + method + " failed", cause);
            }
        }
    }
}
