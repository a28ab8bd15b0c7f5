/*
 * Calls a named method reflectively on a class supplied by a ClassSource and wraps the return
 * value in an InvokeResult. invokeOn first looks in a static cache keyed by class, method and
 * parameter type names. On a miss, an argument count matching the declared types means an exact
 * public lookup. Otherwise the types come from the arguments' runtime classes, and findMethod
 * scans public, then declared, methods using boxed assignability and the MethodKey wildcard.
 * invoke uses the target Class itself as receiver.
 */
package com.meizu.cloud.pushsdk.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {
    private final ClassSource target;
    private final String methodName;
    private Class<?>[] paramTypes;
    /**
     * Static, so resolved methods are shared by every MethodInvoker instance.
     */
    private static final HashMap<String, Method> methodCache = new HashMap<String, Method>();

    // Placeholder parameter type that matches any argument type
    public class MethodKey {
    }

    public MethodInvoker(ClassSource klass, String methodName, Class<?>... parameterTypes) {
        this.target = klass;
        this.methodName = methodName;
        this.paramTypes = parameterTypes;
    }

    /**
     * Lets primitive parameters be compared with wrapper argument classes: int becomes Integer, so
     * a declared int accepts an Integer argument. Non-primitive classes come back unchanged, and
     * null stays null.
     */
    private Class<?> toBoxedType(Class<?> primitiveType) {
        if (primitiveType == null) {
            return null;
        }
        if (primitiveType.isPrimitive()) {
            if (boolean.class == primitiveType)
                return Boolean.class;
            if (int.class == primitiveType)
                return Integer.class;
            if (long.class == primitiveType)
                return Long.class;
            if (short.class == primitiveType)
                return Short.class;
            if (byte.class == primitiveType)
                return Byte.class;
            if (double.class == primitiveType)
                return Double.class;
            if (float.class == primitiveType)
                return Float.class;
            if (char.class == primitiveType)
                return Character.class;
            if (void.class == primitiveType)
                return Void.class;
        }
        return primitiveType;
    }

    /**
     * Public methods, including inherited ones, are searched before methods declared on the class
     * itself, which include private ones. The first match is returned, and getMethods has no
     * defined order, so overloads that both match may resolve either way.
     */
    private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
        Class clazz = target.getTargetClass();
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            if (matchesMethod(method, methodName, paramTypes)) {
                return method;
            }
        }
        methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (matchesMethod(method, methodName, paramTypes)) {
                return method;
            }
        }
        throw new NoSuchMethodException(StringDecoder._se_v1("").intern() + methodName
                + StringDecoder._se_v1("").intern() + Arrays.toString(paramTypes)
                + StringDecoder._se_v1("").intern() + clazz);
    }

    private boolean matchesMethod(Method method, String methodName, Class<?>[] params) {
        return method.getName().equals(methodName) && matchParams(method.getParameterTypes(), params);
    }

    /**
     * The declared type must be a supertype of the requested one after boxing. Declared (int,
     * Object) matches requested (Integer, String), and a MethodKey entry matches any declared
     * type. Differing lengths never match.
     */
    private boolean matchParams(Class<?>[] params1, Class<?>[] params2) {
        if (params1.length == params2.length) {
            for (int i = 0; i < params2.length; i++) {
                if (params2[i] == MethodKey.class) {
                    continue;
                }
                if (!toBoxedType(params1[i]).isAssignableFrom(toBoxedType(params2[i]))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private String cacheKey() throws ClassNotFoundException {
        // Class name, method name and each parameter type name are joined with no separators.
        final StringBuilder builder = new StringBuilder(target.getTargetClass().getName());
        builder.append(methodName);
        for (Class<?> c : paramTypes) {
            builder.append(c.getName());
        }
        return builder.toString();
    }

    public <T> InvokeResult<T> invokeOn(Object bindTo, Object... params) {
        InvokeResult<T> result = new InvokeResult<T>();
        try {
            final String cacheKey = cacheKey();
            Method method = methodCache.get(cacheKey);
            if (null == method) {
                if (paramTypes.length == params.length) {
                    // This path needs exact types and a public method, because getMethod does no
                    // boxing and ignores non-public methods.
                    method = target.getTargetClass().getMethod(methodName, paramTypes);
                } else {
                    // Derive parameter types from the actual arguments
                    if (params.length > 0) {
                        // This replaces the instance's types, so later calls on this invoker use
                        // the derived ones.
                        paramTypes = new Class<?>[params.length];
                        for (int index = 0; index < params.length; index++) {
                            // A null argument makes getClass throw, which the catch below turns
                            // into an unsuccessful result.
                            paramTypes[index] = params[index].getClass();
                        }
                    }
                    method = findMethod();
                }
                methodCache.put(cacheKey(), method);
            }
            // Needed for non-public methods that findMethod locates through getDeclaredMethods.
            method.setAccessible(true);
            result.value = (T) method.invoke(bindTo, params);
            result.success = true;
        } catch (Exception ig) {
            String msg = StringDecoder._se_v1("").intern() + ig.getMessage();
            DebugLogger.d(StringDecoder._se_v1("").intern(), msg);
        }
        return result;
    }

    public <T> InvokeResult<T> invoke(Object... params) {
        try {
            // Method.invoke ignores the receiver for static methods, so passing the Class object
            // serves static calls.
            return invokeOn(target.getTargetClass(), params);
        } catch (ClassNotFoundException ig) {
        }
        return new InvokeResult<T>();
    }
}
