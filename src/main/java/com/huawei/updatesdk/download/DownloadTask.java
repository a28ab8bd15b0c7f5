/*
 * Downloads a package over HTTPS into a fixed file under the app storage directory on an AsyncTask
 * background thread, verifies it, and reports progress and outcome through a Handler.
 * doInBackground registers the task with TaskManager, then saveToFile opens the file and hands it
 * to copyData, which streams the response, throttles progress events, and checks length and hash.
 * Every outcome posts a message whose what code DownloadHandler turns into an event: 2 progress, 4
 * verified success that also starts installation, 3 cancelled, 5 failed. Cancellation sets a flag
 * and disconnects the shared connection from another thread, so the copy ends as failed and
 * reports 3; a failed download deletes the whole download directory.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.task.TaskManager;
import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.intent.SafeIntent;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.cache.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * 处理APK下载等操作
 */
public class DownloadTask extends AsyncTask<Void, Void, Void> {
    /**
     * 下载任务请求数据实体
     */
    private DownloadTaskInfo request;

    /**
     * Copied from the request only when non-empty, so otherwise it stays null; it is carried in
     * every event message and passed to the installer.
     */
    private String tag;

    /**
     * 是否cancelled
     */
    private boolean cancelled = false;

    /**
     * Created by the field initializer below with the no-argument Handler constructor, so it is
     * bound to the Looper of the thread that constructs the DownloadTask, and its messages are
     * handled there.
     */
    public static class DownloadHandler extends Handler {

        private DownloadHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages from notifyProgress always carry a DownloadTaskInfo; anything else is
            // ignored.
            if (!(msg.obj instanceof DownloadTaskInfo)) {
                return;
            }

            DownloadTaskInfo info;

            info = (DownloadTaskInfo) msg.obj;

            Intent intent = new Intent();
            SafeIntent safeIntent = SafeIntent.wrap(intent);

            switch (msg.what) {
                // Progress: the expected total and the bytes read so far go into the intent, which
                // is sent through notifyComplete rather than notifyError.
                case 2:
                    long length = info.getTotal();
                    intent.putExtra(StringDecoder._se_v1("").intern(), length);

                    long cur = info.getProgress();
                    intent.putExtra(StringDecoder._se_v1("").intern(), cur);

                    EventDispatcher.getInstance().notifyComplete(safeIntent);
                    break;
                case 4:
                    // Verified download: installation starts with the fixed file name under the
                    // download directory, then control falls through, so the status bundle is also
                    // sent with what equal to 4.
                    InstallLauncher.startInstall(AppContext.getInstance().getContext(),
                            getDownloadDir() + StringDecoder._se_v1("").intern(), info.getTag());
                    // 不需要break, 继续执行下面的任务
                case 3:

                case 5: {
                    Bundle bundle = new Bundle();
                    // The event code (3, 4 or 5) goes into a bundle so the listener of notifyError
                    // can tell cancel, failure and success apart.
                    bundle.putInt(StringDecoder._se_v1("").intern(), msg.what);
                    intent.putExtras(bundle);
                    EventDispatcher.getInstance().notifyError(safeIntent);
                }

                    break;
                default:

                    break;
            }
        }
    }

    private Handler handler = new DownloadHandler();

    private HttpsURLConnection connection;

    /**
     * The DownloadTaskInfo is built even when the handler has been detached; with a null handler
     * the event is dropped.
     */
    private void notifyProgress(int progress, long total, String tag, int eventType) {
        DownloadTaskInfo info = new DownloadTaskInfo();
        info.setProgress(progress);
        info.setTotal(total);
        info.setTag(tag);

        if (handler == null) {
            return;
        }

        // 发送事件通知
        Message msg = handler.obtainMessage(eventType, info);
        handler.sendMessage(msg);
    }

    private boolean copyData(DownloadTaskInfo entity, OutputStream os, String path) {
        boolean result = false;

        InputStream is = null;
        byte[] buffer = new byte[8192];
        int read;
        int cur = 0;
        long lastNotify = 0;
        long total = -1;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // Stored in the field so cancelDownload and disconnect can reach it from other
            // threads.
            connection = ConnectionFactory.getInstance().openConnection(entity.getUrl());
            if (connection == null) {
                return false;
            }
            connection.connect();

            int responseCode = connection.getResponseCode();

            // Only 200 and 206 stream data; any other code skips the loop and leaves cur at 0, so
            // the download counts as failed.
            if ((200 == responseCode) || (206 == responseCode)) {
                // The expected size comes from the request, not from the response headers.
                total = entity.getTotal();

                is = connection.getInputStream();
                bis = new BufferedInputStream(is, 8192);
                bos = new BufferedOutputStream(os, 8192);
                while ((read = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, read);
                    cur = cur + read;

                    // Throttles progress to about one event per second. lastNotify starts at 0, so
                    // the first chunk always passes; after that, chunks at 0.3 s and 0.9 s are
                    // skipped and one at 1.1 s is reported.
                    if (Math.abs(System.currentTimeMillis() - lastNotify) <= 1000) {
                        continue;
                    }

                    lastNotify = System.currentTimeMillis();

                    // The chunk that completes the file sends no progress event; the final event
                    // is 4, 3 or 5 instead.
                    if (cur == total) {
                        continue;
                    }

                    notifyProgress(cur, total, tag, 2);
                }
            }

            // Closing the buffered output here flushes it to the file before the digest is
            // computed; nulling the locals makes the close in the finally block a no-op.
            closeStreams(bis, bos);
            is = null;
            bis = null;
            bos = null;

            // Success needs all three: a positive expected size, exactly that many bytes read, and
            // a non-empty hash equal, ignoring case, to the file digest. For example, total 1000
            // and cur 1000 with a hash mismatch gives false.
            if ((cur == total) && total > 0) {
                if (!TextUtils.isEmpty(entity.getHash()) && entity.getHash().equalsIgnoreCase(
                        FileUtils.computeFileDigest(path, StringDecoder._se_v1("").intern()))) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }

            if (result) {
                notifyProgress(cur, total, tag, 4);
            }
        } catch (Exception e) {
            a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.toString());
            return false;
        } finally {
            // Also runs after an exception or a rejected response code; the cancelled flag set by
            // cancelDownload decides between event 3 and 5.
            if (!result) {
                notifyProgress(cur, total, tag, cancelled ? 3 : 5);
            }

            closeStreams(is, bos);
            // On every exit path the task is unregistered and the connection dropped.
            TaskManager.getTasks().remove(this);
            disconnect();
        }
        return result;
    }

    /**
     * 关闭IO流
     */
    private void closeStreams(final InputStream is, final OutputStream os) {
        String tag = StringDecoder._se_v1("").intern();
        String closeStreamDetailLogStr = StringDecoder._se_v1("").intern();
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                a.a(tag, closeStreamDetailLogStr + e.toString());
            }
        }

        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                a.a(tag, closeStreamDetailLogStr + e.toString());
            }
        }
    }

    /**
     * 构造函数
     */
    public DownloadTask(DownloadTaskInfo info) {
        super();
        this.request = info;

        // An empty tag leaves the field null.
        if (!TextUtils.isEmpty(info.getTag())) {
            tag = info.getTag();
        }
    }

    /**
     * 下载并保存到文件
     */
    private void saveToFile(DownloadTaskInfo entity, String application) {
        String errorDetailLogStr = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        String dir = application;
        if ((entity == null) || TextUtils.isEmpty(entity.getUrl())) {
            return;
        }
        String fileName = dir + StringDecoder._se_v1("").intern();
        File file = new File(fileName);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // Any failed copy, cancellation included, deletes the whole download directory, not
            // only this file.
            if (!copyData(entity, os, fileName)) {
                FileUtils.deleteRecursively(new File(createDownloadDir()));
            }
        } catch (FileNotFoundException notFoundException) {
            a.a(logTag, StringDecoder._se_v1("").intern() + notFoundException.toString());
        } catch (Exception e) {
            a.a(logTag, StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    a.a(logTag, errorDetailLogStr);
                }
            }
        }
    }

    private void disconnect() {
        if (null != connection) {
            connection.disconnect();
        }
    }

    /**
     * Returns an empty string when no storage root is known or the directory cannot be created; an
     * existing directory is reused.
     */
    private static String createDownloadDir() {
        String dir;
        String root = AppContext.getInstance().getStoragePath();
        if (TextUtils.isEmpty(root)) {
            dir = "";
        } else {
            dir = root + StringDecoder._se_v1("").intern();

            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                dir = "";
            }
        }

        return dir;
    }

    /**
     * 获取下载目录路径
     *
     * @return 路径
     */
    public static String getDownloadDir() {
        // Calling this also creates the directory when it is missing.
        return createDownloadDir();
    }

    /**
     * APK下载等操作
     *
     * @param params None
     */
    @Override
    public Void doInBackground(Void... params) {
        // 加入到执行列表类，在disconnect时，移除
        TaskManager.addTask(this);

        // Registration must come first, because copyData removes the task from TaskManager in its
        // finally block when the download ends.
        saveToFile(request, createDownloadDir());
        return null;
    }

    /**
     * 取消下载任务
     */
    public void cancelDownload() {
        // The disconnect and deletion run on a new thread, so the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    // The flag is set before disconnecting, so the failure this causes in copyData
                    // is reported as 3 (cancelled) rather than 5.
                    cancelled = true;
                    connection.disconnect();
                }
                // The download directory is deleted even when no connection has been opened yet.
                FileUtils.deleteRecursively(new File(getDownloadDir()));
            }
        }).start();
    }

    /**
     * 把DownloadTask中的handler设置为空
     */
    public void detachHandler() {
        // After this, notifyProgress drops every event, including the final success or failure, so
        // the handler starts no install.
        handler = null;
    }

    /**
     * callback function to excute after cancelled
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        // AsyncTask cancellation is routed to cancelDownload, which disconnects and removes the
        // download directory.
        cancelDownload();
    }
}
