/*
 * Creates instances reflectively from a class supplied by a ClassSource and a fixed list of
 * constructor parameter types, reporting the outcome in an InvokeResult rather than by throwing.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {
    private final ClassSource classRef;
    private final Class<?>[] paramTypes;

    public ConstructorInvoker(ClassSource classRef, Class<?>... parameterTypes) {
        this.classRef = classRef;
        this.paramTypes = parameterTypes;
    }

    public <T> InvokeResult<T> newInstance(Object... params) {
        InvokeResult<T> result = new InvokeResult<T>();
        try {
            Class clazz = classRef.getTargetClass();
            // getDeclaredConstructor needs the exact parameter types, with no boxing or subtype
            // matching. setAccessible then allows private constructors too.
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            result.value = (T) constructor.newInstance(params);
            result.success = true;
        } catch (Exception ig) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), ig);
        }
        return result;
    }
}
