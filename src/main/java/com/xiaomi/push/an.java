package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stat.upload.UploadScheduler;

/** Periodic upload of the event files; stores the time of the upload. */
public final class an extends k.a {
    public static final String LAST_UPLOAD_FILE = "mistat_upload";
    public static final String LAST_UPLOAD_KEY = "event_last_upload";
    private final Context context;

    public an(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        return "event_upload";
    }

    @Override
    public void run() {
        UploadScheduler.getInstance(context).eventListener.processFiles();
        at.a(context).a(LAST_UPLOAD_FILE, LAST_UPLOAD_KEY, System.currentTimeMillis());
    }
}
