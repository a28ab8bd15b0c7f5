package com.igexin.push.core;

/** Names the core compares with: the SDK's own push service class. */
public class CoreConstants {
    public static final String PUSH_SERVICE_CLASS = "com.igexin.sdk.PushService";
    public static final String DEFAULT_PLATFORM_NAME = PUSH_SERVICE_CLASS;
    public static final String DEFAULT_NAME = PUSH_SERVICE_CLASS;
}
