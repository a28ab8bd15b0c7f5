/*
 * Sends data as a JSON body holding fixed fields, the upload type, PushConfig.reportId, and the
 * data encoded by PayloadCodec and turned into a string. The server's JSON reply is then checked.
 * When its status field equals the expected value, the task sets success and calls
 * PushUtils.onBiUploaded for type 10. If updateDb is set, it also updates a database row and
 * queues a settings sync stamped with the current time. The public constructor takes its URL from
 * the caller, and the private one uses SDKUrlConfig's upload URL.
 */
package com.igexin.push.core.net;

import android.content.ContentValues;

import apkmanager.stringen.v1.H001575f1;

import com.igexin.base.core.util.PayloadCodec;
import com.igexin.base.core.util.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.SettingsSyncTask;
import com.igexin.push.db.DbHelper;
import com.igexin.push.http.NetTask;
import com.igexin.push.util.PushUtils;

import org.json.JSONObject;

public final class BiUploadTask extends NetTask {
    /**
     * Set to 10 only by the public constructor; the private constructor leaves it at 0, so those
     * uploads skip onBiUploaded.
     */
    private int type;
    public static final String TAG = "";
    /**
     * Becomes true only when the reply's status matches; it stays false on any other reply or on
     * failure.
     */
    public boolean success;
    private boolean updateDb = false;

    public BiUploadTask(String url, byte[] data) {
        super(url);
        this.type = 10;
        buildPayload(data, 10);
    }

    private BiUploadTask(byte[] data, int type) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildPayload(data, type);
    }

    /**
     * Any exception while building is swallowed, so body keeps whatever value it had before the
     * call.
     */
    private void buildPayload(byte[] data, int typeVal) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(
                    H001575f1._se_v1("").intern(),
                    H001575f1._se_v1("").intern());
            jsonObject.put(
                    H001575f1._se_v1("").intern(),
                    String.valueOf(typeVal));
            jsonObject.put(
                    H001575f1._se_v1("").intern(),
                    PushConfig.reportId);
            jsonObject.put(
                    H001575f1._se_v1("").intern(),
                    new String(PayloadCodec.encode(data),
                            H001575f1._se_v1("").intern()));
            // getBytes() uses the platform default charset.
            this.body = jsonObject.toString().getBytes();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResponse(byte[] responseData) {
        try {
            String resp = new String(responseData);
            JSONObject jsonObject = new JSONObject(resp);
            String successKey = H001575f1._se_v1("")
                    .intern();
            // A reply without the status key, or with a different value, leaves success false and
            // changes nothing else.
            if (jsonObject.has(successKey)) {
                String statusVal = jsonObject.getString(successKey);
                String expectedStatus = H001575f1._se_v1("")
                        .intern();
                if (expectedStatus.equals(statusVal)) {
                    this.success = true;
                    if (this.type == 10) {
                        PushUtils.onBiUploaded();
                    }
                    if (this.updateDb) {
                        ContentValues values = new ContentValues();
                        String[] whereColumns = new String[1];
                        // whereColumns[0] is assigned inside the put, so the same key names both
                        // the value set and the where column.
                        values.put(whereColumns[0] = H001575f1._se_v1("").intern(),
                                H001575f1._se_v1("").intern());
                        DbHelper db = PushCore.dispatcher.getInstance().dbHelper;
                        String[] whereArgs = {H001575f1._se_v1("").intern()};
                        db.update(H001575f1._se_v1("").intern(), values, whereColumns,
                                whereArgs);
                        SettingsStore store = SettingsStore.getInstance();
                        long newVal = System.currentTimeMillis();
                        // The sync is queued only when the stored lastSync differs from now, so
                        // two successes in the same millisecond queue a single task.
                        if (PushConfig.lastSync != newVal) {
                            PushConfig.lastSync = newVal;
                            SettingsSyncTask task = new SettingsSyncTask(store);
                            TaskExecutor.getInstance().addTask(task, false, true);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Rethrows any failure unchanged, including a JSON parse error on a malformed reply,
            // without declaring it as checked.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final int getType() {
        return 0;
    }

    // 重新抛出异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable T is unchecked, so the compiler does not treat this throw
        // as a checked exception. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(t)".
        throw (T) thrown;
    }
}
