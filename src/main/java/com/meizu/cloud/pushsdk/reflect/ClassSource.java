package com.meizu.cloud.pushsdk.reflect;

/** A class looked up by name when first needed, with the reflective calls on it. */
public class ClassSource {
    private final String className;
    private Class<?> targetClass;

    private ClassSource(String className) {
        this.className = className;
    }

    public static ClassSource forName(String className) {
        return new ClassSource(className);
    }

    public Class<?> getTargetClass() throws ClassNotFoundException {
        if (targetClass == null) {
            targetClass = Class.forName(className);
        }
        return targetClass;
    }

    public MethodInvoker getMethod(String methodName, Class<?>... parameterTypes) {
        return new MethodInvoker(this, methodName, parameterTypes);
    }
}
