/*
 * Downloads an image with a GET request, decodes the bytes into a Bitmap and writes it as a PNG
 * under PushConfig.imageDir. The saved path then goes into the ActionConfig's key or payload
 * field, chosen by mode. The DownloadCallback gets onSuccess with the action bean. It gets
 * onFailure when the bytes do not decode as an image, or when any step throws.
 */
package com.igexin.push.core.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.H001575f1;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.ActionConfig;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.http.NetTask;

import java.io.File;
import java.io.FileOutputStream;

// 图片下载任务
public final class ImageTask extends NetTask {
    private String key;
    /**
     * MODE_FIRST (2) writes the path to key and MODE_SECOND (8) writes it to payload. Any other
     * value still saves the file but records no path.
     */
    private int mode;
    private BaseActionBean actionBean;
    public static final int MODE_FIRST = 2;
    public static final int TYPE_IMAGE = 65557;
    /**
     * May be null, in which case results are not reported.
     */
    private DownloadCallback callback;
    public static final int MODE_SECOND = 8;
    private static final String TAG = "";
    private String fileName;

    public ImageTask(String url, String fileName, String key, BaseActionBean actionBean, int mode, DownloadCallback callback) {
        super(url);
        this.actionBean = actionBean;
        this.key = key;
        this.mode = mode;
        this.callback = callback;
        this.fileName = fileName;
        usePost = false;
    }

    private void setResultPath(String path) {
        switch (mode) {
            case MODE_FIRST:
                ((ActionConfig) actionBean).key = path;
                break;
            case MODE_SECOND:
                ((ActionConfig) actionBean).payload = path;
                break;
        }
    }

    private static void ensureDirectory() {
        File dir = new File(PushConfig.imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public final void onError(Exception e) {
        DownloadCallback callback = this.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public final void onResponse(byte[] data) {
        succeeded = false;
        try {
            // Both substrings are removed from the name before it becomes part of the path, and
            // the field itself is overwritten with the result.
            fileName = fileName
                    .replace(H001575f1._se_v1("").intern(), "")
                    .replace(H001575f1._se_v1("").intern(), "");

            File dir = new File(PushConfig.imageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // imageDir is joined without a separator, so it must end with one, or the file lands
            // beside the directory.
            String filePath = PushConfig.imageDir + fileName + H001575f1._se_v1("").intern();
            // The file is created before decoding, so undecodable data still leaves an empty file
            // at filePath.
            FileOutputStream outputStream = new FileOutputStream(filePath);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            if (bitmap != null) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                bitmap.recycle();
                // actionBean must be an ActionConfig; any other bean makes the cast throw, which
                // is caught and ends in onFailure.
                switch (mode) {
                    case MODE_FIRST:
                        ((ActionConfig) actionBean).key = filePath;
                        break;
                    case MODE_SECOND:
                        ((ActionConfig) actionBean).payload = filePath;
                        break;
                }
                succeeded = true;
            } else {
                outputStream.close();
                succeeded = false;
            }

            DownloadCallback callback = this.callback;
            if (callback != null) {
                if (succeeded) {
                    callback.onSuccess(this.actionBean);
                } else {
                    Exception ex = new Exception(H001575f1._se_v1("").intern());
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            // Any exception, including one from null data at data.length, is routed to onError, so
            // the callback receives onFailure.
            onError(e);
        }
    }

    @Override
    public final int getType() {
        return TYPE_IMAGE;
    }
}
