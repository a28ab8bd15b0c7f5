/*
 * Reads one value from a class named at run time by building an instance reflectively and calling
 * one of its no-argument methods. Each method loads the class, makes every declared constructor
 * accessible, calls the first one with no arguments and invokes a declared method whose name is a
 * fixed literal. Any Throwable is logged and turned into a default result: null for strings and 0
 * for the int.
 */
package com.getui.gtc.storage;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.log.Logger2;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectionLoader {
    public static String loadString(String mClassName) {
        try {
            Class<?> forName = Class.forName(mClassName);
            Constructor<?>[] declaredConstructors = forName.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            // Only index 0 is used, and newInstance is given no arguments. If that constructor
            // takes parameters, or the array is empty, the call throws and the catch returns the
            // default.
            Constructor<?> declaredConstructor = declaredConstructors[0];
            Method declaredMethod = forName.getDeclaredMethod(StringDecoder.decode("").intern());
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(declaredConstructor.newInstance(), new Object[0]);
        } catch (Throwable th) {
            Logger2.logMessage(StringDecoder.decode("").intern() + th.toString());
            return null;
        }
    }

    public static int loadInt(String mClassName) {
        try {
            Class<?> forName = Class.forName(mClassName);
            Constructor<?>[] declaredConstructors = forName.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor<?> declaredConstructor = declaredConstructors[0];
            Method declaredMethod = forName.getDeclaredMethod(StringDecoder.decode("").intern());
            declaredMethod.setAccessible(true);
            // A null result fails to unbox and a non-Integer result fails the cast. Both end in
            // the catch and yield 0, which cannot be told apart from a real 0.
            return ((Integer) declaredMethod.invoke(declaredConstructor.newInstance(), new Object[0])).intValue();
        } catch (Throwable th) {
            Logger2.logMessage(StringDecoder.decode("").intern() + th.toString());
            return 0;
        }
    }

    /**
     * Same steps as loadString but with its own method-name literal.
     */
    public static String loadStringSecond(String mClassName) {
        try {
            Class<?> forName = Class.forName(mClassName);
            Constructor<?>[] declaredConstructors = forName.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor<?> declaredConstructor = declaredConstructors[0];
            Method declaredMethod = forName.getDeclaredMethod(StringDecoder.decode("").intern());
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(declaredConstructor.newInstance(), new Object[0]);
        } catch (Throwable th) {
            Logger2.logMessage(StringDecoder.decode("").intern() + th.toString());
            return null;
        }
    }
}
