/*
 * Applies a command's two state codes to this app's own components through PackageManager. The
 * offset code sets the enabled state of the first service that answers a fixed action, and the
 * limit code sets the state of the first matching broadcast receiver. handle runs both steps in
 * that order, service first, using the 0/1/2 scheme of default, enabled and disabled.
 * enableService and disableService carry the enable and disable cases for the service. The
 * reset-to-default case and all receiver cases are written inline, with queryReceivers supplying
 * the receiver list. A state is written only when the component does not already hold it.
 */
package com.vivo.push.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandHandler;
import com.vivo.push.command.CounterCommand;
import com.vivo.push.sdk.PushIntentHandler;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.LogUtil;

import java.util.List;

final class ComponentToggleTask extends CommandHandler {
    public ComponentToggleTask(Command command) {
        super(command);
    }

    @Override
    public final void handle(Command command) {
        // The task does nothing when this app's own package equals the reported service package,
        // so that package's components are never changed here.
        String servicePackage = AppInfoUtil.getServicePackageName(this.context);
        if (this.context.getPackageName().equals(servicePackage)) {
            return;
        }
        // The cast requires a CounterCommand; any other Command type throws ClassCastException
        // before any component is touched.
        CounterCommand counterCommand = (CounterCommand) command;
        int offset = counterCommand.getOffset();
        int limit = counterCommand.getLimit();
        String message = StringDecoder.decode("").intern() + offset + StringDecoder.decode("").intern() + limit;
        String tag = StringDecoder.decode("").intern();
        LogUtil.d(tag, message);
        // Shared by the service and receiver reset branches for the case where the component is
        // already in its default state.
        String unchangedMessage = StringDecoder.decode("").intern();
        // Component states: 0 = default, 1 = enabled, 2 = disabled
        if (offset == 2) {
            disableService(this.context);
        } else if (offset == 1) {
            enableService(this.context);
        } else if (offset == 0) {
            Context context = this.context;
            String action = StringDecoder.decode("").intern();
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            // Only the first resolved service is changed; for example, if two services match, the
            // second keeps its current state.
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 576);
            if (services != null && services.size() > 0) {
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, services.get(0).serviceInfo.name);
                if (packageManager.getComponentEnabledSetting(componentName) != 0) {
                    // Writes state 0 with flag 1, PackageManager's DONT_KILL_APP, so the change
                    // does not kill the running process.
                    packageManager.setComponentEnabledSetting(componentName, 0, 1);
                    LogUtil.d(tag, StringDecoder.decode("").intern());
                } else {
                    LogUtil.d(tag, unchangedMessage);
                }
            } else {
                LogUtil.error(tag, StringDecoder.decode("").intern());
            }
        }
        // Limit 2 disables the receiver and then always clears the receiver class held by
        // PushIntentHandler, even when no receiver was found or its name was empty.
        if (limit == 2) {
            Context appContext = this.context;
            List<ResolveInfo> receivers = queryReceivers(appContext);
            if (receivers != null && receivers.size() > 0) {
                String receiverName = receivers.get(0).activityInfo.name;
                String result;
                // An empty receiver name only produces a log line; no ComponentName is built from
                // it.
                if (TextUtils.isEmpty(receiverName)) {
                    result = StringDecoder.decode("").intern();
                } else {
                    PackageManager packageManager = appContext.getPackageManager();
                    ComponentName componentName = new ComponentName(appContext, receiverName);
                    if (packageManager.getComponentEnabledSetting(componentName) != 2) {
                        packageManager.setComponentEnabledSetting(componentName, 2, 1);
                        result = StringDecoder.decode("").intern();
                    } else {
                        result = StringDecoder.decode("").intern();
                    }
                }
                LogUtil.d(tag, result);
            } else {
                LogUtil.error(tag, StringDecoder.decode("").intern());
            }
            PushIntentHandler.getInstance().clearReceiverClass();
            return;
        }
        // Limits 1 and 0 repeat the limit 2 logic with target states 1 and 0, but they return
        // early on an empty name and do not clear the receiver class; a limit outside 0 to 2
        // changes no receiver.
        if (limit == 1) {
            Context appContext = this.context;
            List<ResolveInfo> receivers = queryReceivers(appContext);
            if (receivers != null && receivers.size() > 0) {
                String receiverName = receivers.get(0).activityInfo.name;
                if (TextUtils.isEmpty(receiverName)) {
                    LogUtil.d(tag, StringDecoder.decode("").intern());
                    return;
                }
                PackageManager packageManager = appContext.getPackageManager();
                ComponentName componentName = new ComponentName(appContext, receiverName);
                if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                    packageManager.setComponentEnabledSetting(componentName, 1, 1);
                    LogUtil.d(tag, StringDecoder.decode("").intern());
                    return;
                }
                LogUtil.d(tag, StringDecoder.decode("").intern());
                return;
            }
            LogUtil.error(tag, StringDecoder.decode("").intern());
            return;
        }
        if (limit == 0) {
            Context appContext = this.context;
            List<ResolveInfo> receivers = queryReceivers(appContext);
            if (receivers != null && receivers.size() > 0) {
                String receiverName = receivers.get(0).activityInfo.name;
                if (TextUtils.isEmpty(receiverName)) {
                    LogUtil.d(tag, StringDecoder.decode("").intern());
                    return;
                }
                PackageManager packageManager = appContext.getPackageManager();
                ComponentName componentName = new ComponentName(appContext, receiverName);
                if (packageManager.getComponentEnabledSetting(componentName) != 0) {
                    packageManager.setComponentEnabledSetting(componentName, 0, 1);
                    LogUtil.d(tag, StringDecoder.decode("").intern());
                    return;
                }
                LogUtil.d(tag, unchangedMessage);
                return;
            }
            LogUtil.error(tag, StringDecoder.decode("").intern());
        }
    }

    /**
     * Returns true only when it actually wrote the enabled state; false means no service matched
     * or the service was already enabled, so a second call in a row returns false.
     */
    public static boolean enableService(Context context) {
        String action = StringDecoder.decode("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = StringDecoder.decode("").intern();
        if (services == null || services.size() <= 0) {
            LogUtil.error(tag, StringDecoder.decode("").intern());
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, services.get(0).serviceInfo.name);
        // Reading the current setting first avoids a redundant write and lets the return value
        // report whether anything changed.
        if (packageManager.getComponentEnabledSetting(componentName) != 1) {
            packageManager.setComponentEnabledSetting(componentName, 1, 1);
            LogUtil.d(tag, StringDecoder.decode("").intern());
            return true;
        }
        LogUtil.d(tag, StringDecoder.decode("").intern());
        return false;
    }

    /**
     * Same lookup as enableService, with target state 2; returns true only when the disabled state
     * was newly written.
     */
    public static boolean disableService(Context context) {
        String action = StringDecoder.decode("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = StringDecoder.decode("").intern();
        if (services == null || services.size() <= 0) {
            LogUtil.error(tag, StringDecoder.decode("").intern());
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, services.get(0).serviceInfo.name);
        if (packageManager.getComponentEnabledSetting(componentName) != 2) {
            packageManager.setComponentEnabledSetting(componentName, 2, 1);
            LogUtil.d(tag, StringDecoder.decode("").intern());
            return true;
        }
        LogUtil.d(tag, StringDecoder.decode("").intern());
        return false;
    }

    /**
     * Looks up this app's receivers for one action and, if that yields null or an empty list,
     * repeats the lookup with a second action; the result may still be null, which every caller
     * checks before reading element 0.
     */
    private static List<ResolveInfo> queryReceivers(Context context) {
        String action = StringDecoder.decode("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = null;
        // Lookup exceptions are swallowed, so a throwing PackageManager leaves list null and
        // triggers the fallback query instead of aborting handle.
        try {
            list = context.getPackageManager().queryBroadcastReceivers(intent, 576);
        } catch (Exception ignored) {
        }
        // Fall back to the second action when nothing matched the first one
        if (list == null || list.size() <= 0) {
            String fallbackAction = StringDecoder.decode("").intern();
            Intent fallbackIntent = new Intent(fallbackAction);
            fallbackIntent.setPackage(context.getPackageName());
            try {
                list = context.getPackageManager().queryBroadcastReceivers(fallbackIntent, 576);
            } catch (Exception ignored) {
            }
        }
        return list;
    }
}
