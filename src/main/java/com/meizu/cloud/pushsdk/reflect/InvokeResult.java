package com.meizu.cloud.pushsdk.reflect;

/** The outcome of a reflective call: the value and whether the call went through. */
public class InvokeResult<T> {
    public T value;
    public boolean success;
}
