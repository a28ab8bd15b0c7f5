package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stat.upload.UploadScheduler;

/** The periodic upload of the event files; keeps the time of the last upload. */
public class an extends k.a {
    public static final String ID = "stat_event_upload";
    private final Context context;

    public an(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        return ID;
    }

    @Override
    public void run() {
        UploadScheduler.getInstance(this.context).eventListener.processFiles();
        at.a(this.context).a(at.FILE, ID, System.currentTimeMillis());
    }
}
