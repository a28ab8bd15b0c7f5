/*
 * Downloads the file that a config item's value points to into a given path, once a per-item
 * throttle kept in CacheManager's download records allows it.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.storage2.CacheManager;

import java.io.File;

public final class FileDownloader {
    public static void downloadFile(ConfigBundle.ConfigItem configItem, String str) throws Exception {
        // The throttle record is saved before the request, so a download that then fails still
        // counts toward the limit.
        if (shouldSkipDownload(configItem)) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        Response execute = HttpClientHolder.client.newCall(new Request.Builder().url(configItem.value).method(StringDecoder._se_v1("").intern()).build()).execute();
        if (execute.body() != null) {
            execute.body().file(new File(str));
            return;
        }
        throw new RuntimeException(StringDecoder._se_v1("").intern());
    }

    /**
     * Allows up to ten downloads of an item within an hour; after that,
     * downloads of the item are blocked until an hour has passed.
     */
    private static boolean shouldSkipDownload(ConfigBundle.ConfigItem configItem) {
        // The record's flag holds a counter and its value holds the window's start time; a
        // negative counter marks a blocked hour. Example: at counter 10 the next call stores -1
        // with the current time and skips. Calls in the following hour skip and leave the record
        // unchanged, and the first call after that stores 1 and proceeds.
        int count = CacheManager.getInstance().downloadRecords.getFlag(configItem.itemId);
        long lastTime = CacheManager.getInstance().downloadRecords.getValue(configItem.itemId);
        long currentTimeMillis = System.currentTimeMillis();
        boolean skip = true;
        if (count >= 10) {
            count = -1;
            lastTime = currentTimeMillis;
        } else if (count < 0) {
            if (currentTimeMillis - lastTime > 3600000L) {
                count = 1;
                lastTime = currentTimeMillis;
                skip = false;
            }
        } else if (currentTimeMillis - lastTime > 3600000L) {
            count = 1;
            lastTime = currentTimeMillis;
            skip = false;
        } else {
            count++;
            skip = false;
        }
        CacheManager.getInstance().downloadRecords.saveValue(configItem.itemId, lastTime, count);
        return skip;
    }
}
