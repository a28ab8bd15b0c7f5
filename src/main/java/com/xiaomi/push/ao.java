package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stat.upload.UploadScheduler;

/** Periodic upload of the perf files; stores the time of the upload. */
public final class ao extends k.a {
    public static final String LAST_UPLOAD_FILE = "mistat_upload";
    public static final String LAST_UPLOAD_KEY = "perf_last_upload";
    private final Context context;

    public ao(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        return "perf_upload";
    }

    @Override
    public void run() {
        UploadScheduler.getInstance(context).perfListener.flushFiles();
        at.a(context).a(LAST_UPLOAD_FILE, LAST_UPLOAD_KEY, System.currentTimeMillis());
    }
}
