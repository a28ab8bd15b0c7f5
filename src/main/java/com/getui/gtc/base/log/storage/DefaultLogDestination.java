package com.getui.gtc.base.log.storage;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

/**
 * Writes each record to logcat through Log.println, using the given priority and tag.
 */
public class DefaultLogDestination implements ILogDestination {
    @Override
    public void log(int severity, String tag, String msg) {
        Log.println(severity, tag, msg);
    }
}
