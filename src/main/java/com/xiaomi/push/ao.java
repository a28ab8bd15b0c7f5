/*
 * A k.a task that, when run, has the UploadScheduler's perf listener flush its files, then stores
 * the current time through at under fixed file and key names. a() returns a fixed string.
 */
package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.H001575f1;

import com.xiaomi.stat.upload.UploadScheduler;

/** Periodic upload of the perf files; stores the time of the upload. */
public final class ao extends k.a {
    public static final String LAST_UPLOAD_FILE = H001575f1._se_v1("").intern();
    public static final String LAST_UPLOAD_KEY = H001575f1._se_v1("").intern();
    private final Context context;

    public ao(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        return H001575f1._se_v1("").intern();
    }

    @Override
    public void run() {
        // The time is stored only after flushFiles returns, so an exception there leaves the
        // previous time in place.
        UploadScheduler.getInstance(context).perfListener.flushFiles();
        at.a(context).a(LAST_UPLOAD_FILE, LAST_UPLOAD_KEY, System.currentTimeMillis());
    }
}
