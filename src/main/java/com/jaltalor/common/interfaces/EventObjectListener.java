package com.jaltalor.common.interfaces;

/**
 * Generic "work finished" callback; the result type depends on the caller (a bean, a list, a
 * flag, or null on failure).
 */
public interface EventObjectListener {

    <T> void onFinish(T object);
}
