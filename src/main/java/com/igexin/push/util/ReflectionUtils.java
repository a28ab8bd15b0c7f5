/*
 * Finds a method by name and parameter types on a class or any of its superclasses, including
 * non-public declared methods, and makes it accessible. findMethod walks up from the target class
 * and calls searchMethodInList on each class's declared methods. searchMethodInList compares
 * signatures with paramTypesMatch, and isSubclassWithin does a separate depth-limited ancestry
 * check.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * 反射工具类，提供基于反射的方法查找功能
 */
public final class ReflectionUtils {

    public static final int MAX_SEARCH_DEPTH = 5;

    /**
     * Object's superclass is null, so Object's own methods are searched before
     * NoSuchMethodException is thrown. Interfaces are not searched, and the first match in
     * getDeclaredMethods order is returned.
     */
    private static Method findMethod(Class<?> targetClass, String methodName, Class<?>... paramTypes) throws NoSuchMethodException {
        Class<?> currentClass = targetClass;
        Method found;
        while (true) {
            Method[] methods = currentClass.getDeclaredMethods();
            found = searchMethodInList(methods, methodName, paramTypes);
            if (found != null) {
                break;
            }
            if (currentClass.getSuperclass() == null) {
                throw new NoSuchMethodException();
            }
            currentClass = currentClass.getSuperclass();
        }
        found.setAccessible(true);
        return found;
    }

    private static Method searchMethodInList(Method[] methods, String methodName, Class<?>[] paramTypes) {
        // A null methodName fails with NullPointerException before any comparison.
        Objects.requireNonNull(methodName, StringDecoder._se_v1("").intern());
        for (Method method : methods) {
            if (method.getName().equals(methodName) &&
                    paramTypesMatch(method.getParameterTypes(), paramTypes)) {
                return method;
            }
        }
        return null;
    }

    /**
     * expectedTypes receives the method's declared parameters. A null requested type acts as a
     * wildcard. For example, a declared (Object) parameter matches a requested (String) because
     * Object is assignable from String.
     */
    private static boolean paramTypesMatch(Class<?>[] expectedTypes, Class<?>[] actualTypes) {
        if (expectedTypes == null) {
            return actualTypes == null || actualTypes.length == 0;
        }
        if (actualTypes == null) {
            return expectedTypes.length == 0;
        }
        if (expectedTypes.length != actualTypes.length) {
            return false;
        }
        for (int i = 0; i < expectedTypes.length; i++) {
            Class<?> actual = actualTypes[i];
            Class<?> expected = expectedTypes[i];
            if (actual == null) {
                continue;
            }
            if (!expected.isAssignableFrom(actual)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The target itself counts as depth 0. For C extends B extends A with superClass A and
     * maxDepth 2, C and B are checked and the result is false; maxDepth 3 reaches A and returns
     * true. maxDepth 0 always gives false.
     */
    private static boolean isSubclassWithin(Class<?> targetClass, Class<?> superClass, int maxDepth) {
        Class<?> currentClass = targetClass;
        int depth = 0;
        while (currentClass != null && superClass != null && depth < maxDepth) {
            if (currentClass == superClass) {
                return true;
            }
            if (currentClass.getSuperclass() == null) {
                return false;
            }
            currentClass = currentClass.getSuperclass();
            depth++;
        }
        return false;
    }
}
