package com.jaltalor.shop.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Generated permission string, prefixed with the application id.
     */
    public static final String JPUSH_MESSAGE="com.jaltalor.shop.android.permission.JPUSH_MESSAGE";
  }
}
