/*
 * Reads two boolean flags by invoking no-argument methods through ClassSource reflection,
 * returning the InvokeResult so callers can check success before using the value.
 */
package com.meizu.cloud.pushsdk.support;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.reflect.ClassSource;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class PushFeatureFlags {
    public static InvokeResult<Boolean> readFlagPrimary() {
        return ClassSource.forName(StringDecoder._se_v1("").intern())
                .getMethod(StringDecoder._se_v1("").intern(), new Class[]{}).invoke();
    }

    public static InvokeResult<Boolean> readFlagSecondary() {
        return ClassSource.forName(StringDecoder._se_v1("").intern())
                .getMethod(StringDecoder._se_v1("").intern(), new Class[]{}).invoke();
    }
}
