/*
 * Holds one lazily created registry of WakeupTask objects keyed by their id. It can launch
 * PushActivity in a new task with the task id as an extra, and getTask looks tasks up by that id.
 * Entries stay in the map until removeTask, called directly or through finishTask, drops them.
 */
package com.igexin.push.core.launch;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class WakeupTaskManager {
    /**
     * Keyed by getId(), so a later task with the same id replaces the earlier entry.
     */
    private Map<Long, WakeupTask> taskMap = new HashMap();

    private static  WakeupTaskManager instance = null;

    private WakeupTaskManager() {
    }

    public static WakeupTaskManager getInstance() {
        if (instance == null) {
            instance = new WakeupTaskManager();
        }
        return instance;
    }

    private void startTask(WakeupTask wakeupTask) {
        if (wakeupTask != null) {
            // The task is stored before the activity is launched, so getTask with the same id can
            // already find it.
            taskMap.put(wakeupTask.getId(), wakeupTask);
            Intent intent = new Intent(PushConfig.context, PushActivity.class);
            String str = StringDecoder.decode("").intern();
            Long taskId = wakeupTask.getId();

            intent.putExtra(str, taskId);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushConfig.context.startActivity(intent);
        }
    }

    private void finishTask(WakeupTask wakeupTask) {
        if (wakeupTask != null) {
            removeTask(wakeupTask);
        }
    }

    private void addTask(WakeupTask wakeupTask) {
        if (wakeupTask != null) {
            taskMap.put(wakeupTask.getId(), wakeupTask);
        }
    }

    /**
     * Returns null for an id that was never added or has been removed.
     */
    public final WakeupTask getTask(Long id) {
        return taskMap.get(id);
    }

    public final void removeTask(WakeupTask wakeupTask) {
        if (wakeupTask != null) {
            taskMap.remove(wakeupTask.getId());
        }
    }


}
