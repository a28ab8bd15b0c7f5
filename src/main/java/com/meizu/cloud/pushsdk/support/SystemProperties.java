/*
 * Reads a system property by key through a reflected method taking one String, returning null when
 * the invocation reports failure.
 */
package com.meizu.cloud.pushsdk.support;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.reflect.ClassSource;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class SystemProperties {
    public static String get(String key) {
        InvokeResult result = ClassSource.forName(StringDecoder._se_v1("").intern())
                .getMethod(StringDecoder._se_v1("").intern(), new Class[]{String.class}).invoke(new Object[]{key});
        return result.success ? (String) result.value : null;
    }
}
