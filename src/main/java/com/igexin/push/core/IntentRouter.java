package com.igexin.push.core;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.action.DelayAction;
import com.igexin.push.core.action.ForwardAction;
import com.igexin.push.core.action.PackageCheckAction;
import com.igexin.push.core.action.RemoveExtAction;
import com.igexin.push.core.action.RemoveTaskAction;
import com.igexin.push.core.action.StartActivityAction;
import com.igexin.push.core.action.SwitchAction;
import com.igexin.push.core.action.VendorPushAction;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands intents on to the push service, and runs a push task's actions through the executor of each action type. */
public class IntentRouter {
    private static final IntentRouter INSTANCE = new IntentRouter();
    private static volatile Intent lastIntent;

    /** The action executors, by action type. */
    public final Map<String, PushMessageInterface> executors = new ConcurrentHashMap<>();

    /** Registers the SDK's action types; their type names are hidden strings, as in each action's parseAction. */
    private IntentRouter() {
        executors.put(StringDecoder.decode("").intern(), new DelayAction());
        executors.put(StringDecoder.decode("").intern(), new ForwardAction());
        executors.put(StringDecoder.decode("").intern(), new PackageCheckAction());
        executors.put(StringDecoder.decode("").intern(), new RemoveExtAction());
        executors.put(StringDecoder.decode("").intern(), new RemoveTaskAction());
        executors.put(StringDecoder.decode("").intern(), new StartActivityAction());
        executors.put(StringDecoder.decode("").intern(), new SwitchAction());
        executors.put(StringDecoder.decode("").intern(), new VendorPushAction());
    }

    public static IntentRouter getInstance() {
        return INSTANCE;
    }

    public static boolean isActive() {
        return lastIntent != null;
    }

    /** Sends the intent on to the push service. */
    public void route(Intent intent) {
        lastIntent = intent;
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClass(PushConfig.context, AppContextHolder.Holder.get().getServiceClass(PushConfig.context));
        AppContextHolder.dispatcher.getInstance().dispatch(PushConfig.context, serviceIntent);
    }

    public void dispatch(Intent intent) {
        route(intent);
    }

    /** Sends the last routed intent again. */
    public void restart() {
        route(lastIntent);
    }

    /** Runs the action actionId of the task (taskId, messageId); false when the task, the action or its executor is unknown. */
    public boolean isAllowed(String taskId, String messageId, String actionId) {
        PushTaskBean task = PushConfig.pushTaskMap.get(PushDispatcher.joinKey(taskId, messageId));
        BaseActionBean action = task == null ? null : task.getBaseAction(actionId);
        PushMessageInterface executor = action == null ? null : executors.get(action.getType());
        if (executor == null || task.isStop()) {
            return false;
        }
        if (executor.prepareExecuteAction(task, action) != PushMessageInterface.ActionPrepareState.success) {
            return false;
        }
        return executor.executeAction(task, action);
    }

    /** Parses one action of a task with the executor that knows its type and adds it to the task. */
    public boolean isTaskAllowed(JSONObject json, PushTaskBean task) {
        for (PushMessageInterface executor : executors.values()) {
            BaseActionBean action = executor.parseAction(json);
            if (action != null) {
                task.addAction(action);
                return true;
            }
        }
        return false;
    }
}
