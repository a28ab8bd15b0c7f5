package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stat.upload.UploadScheduler;

/** The periodic upload of the perf files; keeps the time of the last upload. */
public class ao extends k.a {
    public static final String ID = "stat_perf_upload";
    private final Context context;

    public ao(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        return ID;
    }

    @Override
    public void run() {
        UploadScheduler.getInstance(this.context).perfListener.flushFiles();
        at.a(this.context).a(at.FILE, ID, System.currentTimeMillis());
    }
}
