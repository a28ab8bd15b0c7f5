/*
 * Process-wide singleton holding one flag that callers set; the field is volatile, so a write on
 * one thread is seen by reads on other threads.
 */
package com.heytap.mcssdk.utils;

/** Remembers whether the default notification channel was created. */
public class PushStateManager {
    private static final PushStateManager INSTANCE = new PushStateManager();
    /**
     * False until setChannelCreated(true) is called, and nothing here keeps the flag across
     * process restarts.
     */
    private volatile boolean channelCreated;

    public static PushStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isChannelCreated() {
        return channelCreated;
    }

    public void setChannelCreated(boolean channelCreated) {
        this.channelCreated = channelCreated;
    }
}
