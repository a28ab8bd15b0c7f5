package com.igexin.push.core;

/** Resumes the push state when a stopped push is switched on again. */
public class PushStateManager {
    private static final PushStateManager INSTANCE = new PushStateManager();

    public static PushStateManager getInstance() {
        return INSTANCE;
    }

    public void resume() {
        EventDispatcher.getInstance().dispatch(EventDispatcher.Type.RESUME);
    }
}
