package com.vivo.push.util;

import android.content.Context;

import java.util.Map;

/** In debug mode: writes one of the client's stored preference files to the log. */
public final class SyncTask {
    private Context context;
    private String name;

    public void prepare(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void execute() {
        for (Map.Entry<String, ?> entry : this.context.getSharedPreferences(this.name, Context.MODE_PRIVATE).getAll().entrySet()) {
            LogUtil.d("SyncTask", this.name + ": " + entry.getKey() + "=" + entry.getValue());
        }
    }
}
