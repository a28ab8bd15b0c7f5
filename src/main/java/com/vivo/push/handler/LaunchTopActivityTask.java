/*
 * Brings the app back to the front when a notification asks to open it, running on a Thread
 * started by NotifySkipHandler rather than on the caller's thread. It scans running tasks for one
 * whose top activity belongs to this package and restarts that activity with the notification's
 * parameters as extras. If none is found or the scan throws, it starts the package's launch intent
 * instead. If that intent is missing it only logs an error.
 */
package com.vivo.push.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 拉起当前栈顶Activity的线程
 */
final class LaunchTopActivityTask implements Runnable {
    public final NotifySkipHandler handler;
    public final Context context;
    public final Map params;

    public LaunchTopActivityTask(NotifySkipHandler handler, Context context, Map params) {
        this.handler = handler;
        this.context = context;
        this.params = params;
    }

    /**
     * 获取top失败或未找到本应用页面时
     * 则拉起程序启动页
     */
    @Override
    public final void run() {
        String TAG = StringDecoder._se_v1("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(StringDecoder._se_v1("").intern());
        try {
            // At most 100 tasks are examined, and the first task whose top activity is in this
            // package wins.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(100);
            if (runningTaskInfoList != null) {
                for (ActivityManager.RunningTaskInfo runningInfo : runningTaskInfoList) {
                    ComponentName cn = runningInfo.topActivity;
                    // A task with no top activity throws here, and the catch below turns that into
                    // the launch-intent fallback.
                    if (cn.getPackageName().equals(packageName)) {
                        LogUtil.debug(TAG,
                                StringDecoder._se_v1("").intern() + cn.getClassName());
                        Intent intent = new Intent();
                        intent.setComponent(cn);
                        // NEW_TASK is needed to start an activity from a context that is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        NotifySkipHandler.attachParams(intent, this.params);
                        this.context.startActivity(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, StringDecoder._se_v1("").intern(), e);
        }

        // Reached when no matching task was found, the task list was null or the scan threw.
        Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotifySkipHandler.attachParams(intent, this.params);
            this.context.startActivity(intent);
            return;
        }
        LogUtil.error(TAG, StringDecoder._se_v1("").intern());
    }
}
