package com.igexin.assist.sdk;

import com.igexin.assist.control.AbstractPushManager;

/** Holds the vendor push channel chosen for the device; null while none is chosen. */
public class AssistManager {
    private static final AssistManager INSTANCE = new AssistManager();

    public AbstractPushManager pushManager;

    public static AssistManager getInstance() {
        return INSTANCE;
    }
}
