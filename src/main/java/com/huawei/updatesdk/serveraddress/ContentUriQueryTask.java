/*
 * Runs a content-provider query on an AsyncTask thread and returns one string column from the
 * first row. When a row is found, the value is set as the service country in UpdateConfig and
 * stored in KeyValueStore under the caller's key. The current time is also written to that same
 * key with putLong. Otherwise the task returns null.
 */
package com.huawei.updatesdk.serveraddress;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;
import com.huawei.updatesdk.service.storage.KeyValueStore;

/**
 * 后台异步查询ContentUri任务
 */
public class ContentUriQueryTask extends AsyncTask<Void, Void, String> {

    private String uriString;

    private String cacheKey;

    public ContentUriQueryTask(String uriSting, String cacheKey) {
        this.uriString = uriSting;
        this.cacheKey = cacheKey;
    }

    @Override
    public String doInBackground(Void... params) {
        String catchTag = H001575f1._se_v1("").intern();
        String tag = H001575f1._se_v1("").intern();
        // A null or empty URI string skips the query entirely.
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        String result = null;
        Cursor cursor = null;
        try {
            // Every exception from the query or from reading the column is caught below, so result
            // stays null unless the read completes.
            cursor = AppContext.getInstance().getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(H001575f1._se_v1("").intern());
                    result = cursor.getString(index);
                    // The config is updated before caching, so a failing store call still leaves
                    // the country set.
                    UpdateConfig.getInstance().setServiceCountry(result);
                    KeyValueStore.getInstance().putLong(cacheKey, System.currentTimeMillis());
                    KeyValueStore.getInstance().putString(cacheKey, result);

                } else {
                    a.a(tag, H001575f1._se_v1("").intern());
                }
            } else {
                a.a(tag, H001575f1._se_v1("").intern());
            }
        } catch (Exception e) {
            a.a(tag, H001575f1._se_v1("").intern() + e.toString());
        } finally {
            // Closing in finally releases the cursor even after a failed read. Close errors are
            // caught separately so they cannot replace the value being returned.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                a.b(tag, catchTag);
            }
        }
        // This is null for an empty URI, a null cursor, an empty cursor or any exception.
        return result;
    }
}
