/*
 * Keeps one IntentQueue per process, built on the application context by the first getInstance
 * call and handed to every caller of getIntentQueue.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.cache.IntentQueue;

/** Holds the queue of notification Intents that wait for their broadcast. */
public class PushServiceManager {
    private static PushServiceManager instance;
    private final IntentQueue intentQueue;

    private PushServiceManager(Context context) {
        intentQueue = new IntentQueue(context);
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance and a single
     * queue.
     */
    public static synchronized PushServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushServiceManager(context.getApplicationContext());
        }
        return instance;
    }

    public IntentQueue getIntentQueue() {
        return intentQueue;
    }
}
