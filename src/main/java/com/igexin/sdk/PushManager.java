package com.igexin.sdk;

/** The push SDK's manager, with the member the GTC device report reads (its push state). */
public class PushManager {
    public static int a_4;
}
