package com.igexin.sdk;

/** Thrown when the app's set-up (manifest, components) does not meet the push SDK's needs. */
public class GetuiPushException extends Exception {
    public GetuiPushException(String message) {
        super(message);
    }
}
