/*
 * Answers yes/no questions that the push code asks about the host app and device. These cover
 * whether the manifest declares the required components, permissions and meta-data, whether a
 * network, Wi-Fi or the screen is on, and whether the clock is in a configured quiet window or
 * past an expiry. Other checks test whether the brand, SDK level, installed packages or a given
 * text match lists held in SdkConfig. Most checks read global state from SdkConfig and PushConfig,
 * so PushConfig.appContext must be set before any method that uses it runs; updateNetworkState and
 * updateScreenState write their results back into PushConfig. Nearly every method catches
 * Throwable and maps failure to a fixed boolean, while validateManifest instead throws its
 * declared exception. hasCyclicDependencies checks a JSON node graph for cycles by repeatedly
 * peeling off nodes that nothing references.
 */
package com.igexin.push.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.log.util.writer.LogWriter;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.CoreConsts;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.DependencyNode;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state; the only mutable field is the debuggable cache below, and every other
 * result is either returned or written into PushConfig.
 */
public class EnvChecker {
    private static final String TAG = "";
    /**
     * Tri-state cache for isDebuggable: null before the first call, then 1 when the application is
     * debuggable and -1 when not. It is never reset, so later calls ignore the Context passed in.
     */
    private static Integer debuggableCache;

    /**
     * Returns the class name of the first service in this app's own package that answers the given
     * action and has a non-empty name, skipping entries with no serviceInfo or an empty name.
     * Returns null when nothing matches or the package manager query throws.
     */
    private static String findServiceName(Context context, String action) {
        Intent query = new Intent();
        query.setAction(action);
        // Restricting the intent to our own package keeps other apps' services that handle the
        // same action out of the result.
        query.setPackage(context.getPackageName());
        String serviceName;
        try {
            Iterator<ResolveInfo> iterator = context.getPackageManager().queryIntentServices(query, 0).iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    serviceName = null;
                    break;
                }
                ResolveInfo next = iterator.next();
                if (next.serviceInfo != null && !TextUtils.isEmpty(next.serviceInfo.name)) {
                    serviceName = next.serviceInfo.name;
                    break;
                }
            }
        } catch (Throwable t) {
            serviceName = null;
        }
        return serviceName;
    }

    /**
     * Removes the named node and lowers by one the reference count of each dependency still in the
     * map; a dependency whose count reaches zero has lost its last referrer and is removed
     * recursively the same way. The name must be present, since node.dependencies is read without
     * a null check. Example: with A→B→C and counts B=1, C=1, removing A drops B to 0 and removes
     * it, which drops C to 0 and removes it too.
     */
    private static void removeWithDependencies(Map<String, DependencyNode> map, String name) {
        DependencyNode node = map.get(name);
        map.remove(name);
        for (String dependencyName : node.dependencies) {
            DependencyNode dependency = map.get(dependencyName);
            // Dependencies naming ids that were never stored, or that were already removed, are
            // skipped so dangling references cannot block the removal.
            if (dependency != null) {
                dependency.refCount--;
                if (dependency.refCount == 0) {
                    removeWithDependencies(map, dependencyName);
                }
            }
        }
    }

    /**
     * Returns true only when neither list in SdkConfig rules the device out. No package named in
     * blockedPackages may be installed, and a String-argument method, looked up by decoded class
     * and method name, must return null for every entry of reflectCheckList. Either list equal to
     * the decoded sentinel, an installed package, a non-null result, a failing call or any
     * exception yields false. Both lists are split on the same decoded separator.
     */
    public static boolean isEnvironmentUnsafe() {
        String separator = StringDecoder.decode("").intern();
        String disabledValue = StringDecoder.decode("").intern();
        try {
            // Returning here also skips the reflection step, so this sentinel on blockedPackages
            // ends the whole check with false.
            if (disabledValue.equals(SdkConfig.blockedPackages)) {
                return false;
            }
            // A null blockedPackages throws on split and is caught, giving false.
            for (String packageName : SdkConfig.blockedPackages.split(separator)) {
                if (isPackageInstalled(packageName)) {
                    return false;
                }
            }
            if (disabledValue.equals(SdkConfig.reflectCheckList)) {
                return false;
            }
            String[] entries = SdkConfig.reflectCheckList.split(separator);
            // The class and method are resolved once and reused for every entry; a missing class
            // or method throws and falls to the catch below.
            Class<?> cls = Class.forName(StringDecoder.decode("").intern());
            Method method = cls.getMethod(StringDecoder.decode("").intern(), new Class[]{String.class});
            method.setAccessible(true);
            for (String entry : entries) {
                if (isInvocationNonNull(cls, method, entry)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Tells whether the local hour of the given epoch time falls in the window that starts at
     * SdkConfig.silentStartHour and lasts silentDuration hours; a zero duration disables the
     * window. Start 9 with duration 3 gives end 12 and covers hours 9 to 11. Start 22 with
     * duration 8 gives 30, wrapped to 6, and covers 22–23 and 0–5. When start and end coincide, as
     * with a 24-hour duration, no hour matches and the result is false.
     */
    public static boolean isInQuietHours(long time) {
        if (SdkConfig.silentDuration == 0) {
            return false;
        }
        Date date = new Date(time);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // Field 11 is Calendar.HOUR_OF_DAY, the 0–23 hour in the default time zone.
        int hour = instance.get(11);
        int endHour = SdkConfig.silentStartHour + SdkConfig.silentDuration;
        // Only one day is subtracted, so the end is brought into 0–23 only when start plus
        // duration is below 48.
        if (endHour >= 24) {
            endHour -= 24;
        }
        if (SdkConfig.silentStartHour < endHour) {
            if (hour >= SdkConfig.silentStartHour && hour < endHour) {
                return true;
            }
        } else if (SdkConfig.silentStartHour > endHour) {
            if (hour >= 0 && hour < endHour) {
                return true;
            }
            if (hour >= SdkConfig.silentStartHour && hour < 24) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads FLAG_DEBUGGABLE (value 2) from the application info on the first call and caches it;
     * later calls answer from the cache alone. validateManifest runs its checks only when this
     * returns true.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = true;
        if (debuggableCache == null) {
            if ((context.getApplicationInfo().flags & 2) == 0) {
                debuggable = false;
            }
            // Stored as 1 or -1 so that null can keep meaning "not yet read".
            debuggableCache = !debuggable ? -1 : 1;
        }
        if (debuggableCache.intValue() <= 0) {
            debuggable = false;
        }
        return debuggable;
    }

    /**
     * True only when the given activity class resolves in this app and its manifest entry uses
     * Theme_Translucent_NoTitleBar. A null context, an unregistered class or another theme logs an
     * error and returns false, as does any exception, including NameNotFoundException from
     * getActivityInfo.
     */
    public static boolean isActivityRegistered(Context context, Class activity) {
        try {
            if (context == null) {
                Log.e(TAG, StringDecoder.decode("").intern());
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(new Intent(context, activity), 0);
            if (queryIntentActivities == null || queryIntentActivities.size() <= 0) {
                Log.e(TAG, new StringBuilder(StringDecoder.decode("").intern()).append(activity.getName()).append(StringDecoder.decode("").intern()).toString());
                return false;
            } else if (packageManager.getActivityInfo(new ComponentName(context.getPackageName(), activity.getName()), 128).theme == android.R.style.Theme_Translucent_NoTitleBar) {
                return true;
            } else {
                Log.e(TAG, new StringBuilder(String.valueOf(activity.getName())).append(StringDecoder.decode("").intern()).toString());
                return false;
            }
        } catch (Throwable t) {
            LogUtil.log(new StringBuilder(String.valueOf(TAG)).append(StringDecoder.decode("").intern()).append(t.toString()).toString());
            return false;
        }
    }

    /**
     * True when at least one service answers the intent; a null context, a null or empty result,
     * or an exception from the query gives false.
     */
    public static boolean isServiceResolvable(Intent intent, Context context) {
        if (context == null) {
            return false;
        }
        try {
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
            if (queryIntentServices == null || queryIntentServices.size() <= 0) {
                return false;
            }
            return true;
        } catch (Throwable t) {
            LogUtil.log(new StringBuilder(String.valueOf(TAG)).append(StringDecoder.decode("").intern()).append(t.toString()).toString());
            return false;
        }
    }

    /**
     * Invokes the method with the class object as receiver and the string as its one argument. A
     * thrown exception counts like a non-null result and returns true, which makes
     * isEnvironmentUnsafe return false.
     */
    private static boolean isInvocationNonNull(Class<?> cls, Method method, String argument) {
        try {
            return method.invoke(cls, new Object[]{argument}) != null;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * True when the named package has a launcher intent; a missing package, an unset
     * PushConfig.appContext or any other exception gives false.
     */
    public static boolean hasLaunchIntent(String packageName) {
        try {
            if (PushConfig.appContext.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Checks that a service class is registered in the manifest. With a null class, it only
     * requires the core push service named by CoreConsts.PUSH_SERVICE_CLASS to resolve. With a
     * class given, the core service is not checked separately; the class itself must resolve, with
     * its own log message when it is the core service. It is then loaded by name, so a class that
     * cannot be loaded also fails. Errors are logged under the given tag, and every failure
     * returns false.
     */
    private static <T extends Service> boolean checkServiceComponent(String tag, Context context, Class<T> cls) {
        try {
            // When cls is null, Class.forName throws if the core service class is absent, and the
            // catch turns that into false.
            if (cls != null || isServiceResolvable(new Intent(context, Class.forName(CoreConsts.PUSH_SERVICE_CLASS)), context)) {
                if (cls != null && CoreConsts.PUSH_SERVICE_CLASS.equals(cls.getName())) {
                    if (!isServiceResolvable(new Intent(context, cls), context)) {
                        Log.e(tag, StringDecoder.decode("").intern());
                        return false;
                    }
                }
                if (cls == null || isServiceResolvable(new Intent(context, cls), context)) {
                    if (cls != null) {
                        // The loaded class is discarded; only the chance that loading throws
                        // matters here.
                        Class.forName(cls.getName());
                    }
                    return true;
                }
                Log.e(tag, new StringBuilder(StringDecoder.decode("").intern()).append(cls.getName()).append(StringDecoder.decode("").intern()).toString());
                return false;
            }
            Log.e(tag, StringDecoder.decode("").intern());
            return false;
        } catch (Throwable t) {
            Log.e(TAG, t.toString());
            LogUtil.log(new StringBuilder(String.valueOf(TAG)).append(StringDecoder.decode("").intern()).append(t.toString()).toString());
            return false;
        }
    }

    /**
     * Builds one node per item of a JSON array, taking its id and a type-dependent set of outgoing
     * references, then returns true if the references form a cycle or an id repeats. It removes
     * every node nothing references and, recursively, each node whose last referrer is gone, so
     * any node left lies on a cycle or is reachable from one. A→B, B→C leaves nothing and gives
     * false; A→B, B→A plus a lone C removes only C and gives true. Malformed JSON returns false.
     */
    public static boolean hasCyclicDependencies(JSONObject object) {
        String secondBranchKey = StringDecoder.decode("").intern();
        String jumpKey = StringDecoder.decode("").intern();
        String fallbackKey = StringDecoder.decode("").intern();
        String firstBranchKey = StringDecoder.decode("").intern();
        String targetKey = StringDecoder.decode("").intern();
        String linkKey = StringDecoder.decode("").intern();
        String childrenKey = StringDecoder.decode("").intern();
        String typeKey = StringDecoder.decode("").intern();
        String idKey = StringDecoder.decode("").intern();
        try {
            Map<String, DependencyNode> nodes = new HashMap<>();
            JSONArray items = object.getJSONArray(StringDecoder.decode("").intern());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = (JSONObject) items.get(i);
                DependencyNode node = new DependencyNode();
                // Items without an id are ignored, and references to them from other items become
                // dangling and are skipped later.
                if (!item.has(idKey)) {
                    continue;
                }
                String id = item.getString(idKey);
                // a repeated id counts as an invalid graph
                if (nodes.containsKey(id)) {
                    return true;
                }
                node.id = id;
                List<String> dependencies = new ArrayList<>();
                // An item with an id but no type is dropped before it is stored, so it is neither
                // checked for cycles nor counted when later ids are tested for repeats.
                if (!item.has(typeKey)) {
                    continue;
                }
                String type = item.getString(typeKey);
                // Each recognised type reads references from its own keys; the children of the
                // branch type each add the reference under their own next key.
                boolean isBranchType = StringDecoder.decode("").intern().equals(type);
                String nextKey = StringDecoder.decode("").intern();
                if (isBranchType) {
                    if (item.has(childrenKey)) {
                        JSONArray children = item.getJSONArray(childrenKey);
                        for (int j = 0; j < children.length(); j++) {
                            if (((JSONObject) children.get(j)).has(nextKey)) {
                                dependencies.add(((JSONObject) children.get(j)).getString(nextKey));
                            }
                        }
                    }
                    if (item.has(nextKey)) {
                        dependencies.add(item.getString(nextKey));
                    }
                } else if (StringDecoder.decode("").intern().equals(type)) {
                    if (item.has(linkKey)) {
                        dependencies.add(item.getString(linkKey));
                    }
                    if (item.has(nextKey)) {
                        dependencies.add(item.getString(nextKey));
                    }
                } else if (StringDecoder.decode("").intern().equals(type)) {
                    if (item.has(targetKey)) {
                        dependencies.add(item.getString(targetKey));
                    }
                    if (item.has(fallbackKey)) {
                        dependencies.add(item.getString(fallbackKey));
                    }
                } else if (StringDecoder.decode("").intern().equals(type)) {
                    if (item.has(firstBranchKey)) {
                        dependencies.add(item.getString(firstBranchKey));
                    }
                    if (item.has(secondBranchKey)) {
                        dependencies.add(item.getString(secondBranchKey));
                    }
                    if (item.has(nextKey)) {
                        dependencies.add(item.getString(nextKey));
                    }
                } else if (StringDecoder.decode("").intern().equals(type)) {
                    if (item.has(jumpKey)) {
                        dependencies.add(item.getString(jumpKey));
                    }
                    if (item.has(nextKey)) {
                        dependencies.add(item.getString(nextKey));
                    }
                } else if (!StringDecoder.decode("").intern().equals(type) && item.has(nextKey)) {
                    dependencies.add(item.getString(nextKey));
                }
                // The list may be empty but is never null for a stored node, which
                // removeWithDependencies relies on.
                node.dependencies = dependencies;
                nodes.put(node.id, node);
            }
            // nodes nobody depends on are the starting points of the removal
            List<DependencyNode> roots = new ArrayList<>(nodes.values());
            // Counts incoming references per node. A reference listed twice by one item is counted
            // twice, and removeWithDependencies also decrements twice, so the counts stay
            // balanced.
            for (Map.Entry<String, DependencyNode> entry : nodes.entrySet()) {
                List<String> dependencies = entry.getValue().dependencies;
                if (dependencies == null) {
                    continue;
                }
                for (String dependencyName : dependencies) {
                    DependencyNode dependency = nodes.get(dependencyName);
                    if (dependency != null) {
                        // A node that references itself gains a count it can never lose, so it
                        // stays and is reported as a cycle.
                        dependency.refCount++;
                        if (roots.contains(dependency)) {
                            roots.remove(dependency);
                        }
                    }
                }
            }
            // Roots are fixed before removal starts, and the recursion never reaches a root
            // because nothing references one.
            for (DependencyNode root : roots) {
                removeWithDependencies(nodes, root.id);
            }
            // whatever is left could not be reached from a root, so it lies on a cycle
            if (nodes.size() > 0) {
                LogUtil.log(TAG + StringDecoder.decode("").intern());
                return true;
            }
            return false;
        } catch (Throwable t) {
            // Any JSON, cast or lookup error lands here and reports no cycle.
            LogUtil.log(TAG + StringDecoder.decode("").intern() + t.toString());
            return false;
        }
    }

    /**
     * Combines two flags under a named operator: index 0 returns the first flag, 4 the second, 2
     * their OR, and 1 and 3 their AND. The string's hashCode picks a candidate and equals confirms
     * it, so a different string with a colliding hash still falls to the default. An empty, null
     * or unknown operator returns false.
     */
    private static boolean evaluateCondition(boolean first, boolean second, String operator) {
        if (TextUtils.isEmpty(operator)) {
            return false;
        }
        int operatorIndex = -1;
        switch (operator.hashCode()) {
            case -1655966961:
                if (operator.equals(StringDecoder.decode("").intern())) {
                    operatorIndex = 0;
                }
                break;
            case -109592092:
                if (operator.equals(StringDecoder.decode("").intern())) {
                    operatorIndex = 1;
                }
                break;
            case 105888445:
                if (operator.equals(StringDecoder.decode("").intern())) {
                    operatorIndex = 2;
                }
                break;
            case 110331239:
                if (operator.equals(StringDecoder.decode("").intern())) {
                    operatorIndex = 3;
                }
                break;
            case 1984153269:
                if (operator.equals(StringDecoder.decode("").intern())) {
                    operatorIndex = 4;
                }
                break;
            default:
                break;
        }
        switch (operatorIndex) {
            case 0:
                return first;
            case 1:
            case 3:
                return first && second;
            case 2:
                return first || second;
            case 4:
                return second;
            default:
                return false;
        }
    }

    /**
     * True once the current time is strictly past SdkConfig.expireTime in epoch milliseconds; at
     * that exact millisecond it is still false.
     */
    public static boolean isExpired() {
        if (System.currentTimeMillis() > SdkConfig.expireTime) {
            return true;
        }
        return false;
    }

    /**
     * Reflectively calls a no-argument method on the NotificationManager system service and
     * returns its boolean result. If the method is missing, the service is null or the call fails,
     * it returns true, so an unknown state counts as enabled.
     */
    public static boolean areNotificationsEnabled(Context context) {
        try {
            return ((Boolean) NotificationManager.class.getDeclaredMethod(StringDecoder.decode("").intern(), new Class[0]).invoke((NotificationManager) context.getSystemService(StringDecoder.decode("").intern()), new Object[0])).booleanValue();
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * Like isServiceResolvable but for activities, and a null intent also gives false before the
     * query.
     */
    public static boolean isActivityResolvable(Intent intent, Context context) {
        if (intent == null || context == null) {
            return false;
        }
        try {
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * True when the value starts with any prefix in SdkConfig.prefixList, split on a decoded
     * separator. An empty list, one equal to a decoded sentinel, or one made only of separators
     * (which splits to nothing) gives false. A null value throws in the loop and is caught as
     * false.
     */
    public static boolean matchesPrefixList(String value) {
        try {
            if (!TextUtils.isEmpty(SdkConfig.prefixList)
                    && !StringDecoder.decode("").intern().equals(SdkConfig.prefixList)) {
                List<String> prefixes = Arrays.asList(SdkConfig.prefixList.split(StringDecoder.decode("").intern()));
                if (prefixes.isEmpty()) {
                    return false;
                }
                for (String prefix : prefixes) {
                    if (value.startsWith(prefix)) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Throws the declared exception describing the first manifest problem found. It returns
     * normally when all checks pass or when the app is not debuggable, so non-debuggable builds
     * skip the check entirely. The order is native library file, meta-data, PushService process,
     * GActivity, PushActivity, PushReceiver and six requested permissions. It ends with
     * PushService's exported and permission settings and the GTIntentService entry. Each failure
     * has its own message, so reordering changes which error appears first.
     */
    public static void validateManifest(Context context) throws GetuiPushException {
        if (context == null) {
            throw new GetuiPushException(StringDecoder.decode("").intern());
        }
        Context applicationContext = context.getApplicationContext();
        if (isDebuggable(applicationContext)) {
            boolean hasNativeLibrary = hasNativeLibrary(applicationContext);
            if (hasNativeLibrary) {
                try {
                    // Flag 128 is GET_META_DATA. At least one of the two decoded meta-data keys
                    // must hold a non-empty string; a NameNotFoundException is swallowed and the
                    // remaining checks still run.
                    ApplicationInfo applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 128);
                    if (applicationInfo == null || applicationInfo.metaData == null) {
                        throw new GetuiPushException(StringDecoder.decode("").intern());
                    }
                    if (TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder.decode("").intern())) && TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder.decode("").intern()))) {
                        throw new GetuiPushException(StringDecoder.decode("").intern());
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                List<ResolveInfo> queryIntentServices = applicationContext.getPackageManager().queryIntentServices(new Intent(applicationContext, PushService.class), 0);
                if (queryIntentServices == null || queryIntentServices.size() == 0) {
                    throw new GetuiPushException(StringDecoder.decode("").intern());
                }
                // Only the first resolved entry is examined. Its process name must end in the
                // decoded suffix that is also required below of both activities and the service; a
                // null serviceInfo also passes this test.
                ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                String processSuffix = StringDecoder.decode("").intern();
                if (serviceInfo == null || serviceInfo.processName.endsWith(processSuffix)) {
                    List<ResolveInfo> queryIntentActivities = applicationContext.getPackageManager().queryIntentActivities(new Intent(applicationContext, GActivity.class), 0);
                    if (queryIntentActivities == null || queryIntentActivities.size() == 0) {
                        throw new GetuiPushException(StringDecoder.decode("").intern());
                    }
                    ActivityInfo activityInfo = queryIntentActivities.get(0).activityInfo;
                    if (activityInfo != null) {
                        if (!activityInfo.processName.endsWith(processSuffix)) {
                            throw new GetuiPushException(StringDecoder.decode("").intern());
                        } else if (activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                            throw new GetuiPushException(StringDecoder.decode("").intern());
                        } else if (!activityInfo.exported) {
                            throw new GetuiPushException(StringDecoder.decode("").intern());
                        }
                    }
                    List<ResolveInfo> pushActivities = applicationContext.getPackageManager().queryIntentActivities(new Intent(applicationContext, PushActivity.class), 0);
                    if (pushActivities == null || pushActivities.size() == 0) {
                        throw new GetuiPushException(StringDecoder.decode("").intern());
                    }
                    ActivityInfo pushActivityInfo = pushActivities.get(0).activityInfo;
                    if (pushActivityInfo != null) {
                        if (!pushActivityInfo.processName.endsWith(processSuffix)) {
                            throw new GetuiPushException(StringDecoder.decode("").intern());
                        } else if (pushActivityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                            throw new GetuiPushException(StringDecoder.decode("").intern());
                        }
                    }
                    List<ResolveInfo> queryBroadcastReceivers = applicationContext.getPackageManager().queryBroadcastReceivers(new Intent(applicationContext, PushReceiver.class), 0);
                    if (queryBroadcastReceivers == null || queryBroadcastReceivers.size() == 0) {
                        throw new GetuiPushException(StringDecoder.decode("").intern());
                    }
                    try {
                        // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills
                        // requestedPermissions; a null or empty list fails before any single
                        // permission is tested.
                        PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 4096);
                        if (packageInfo != null) {
                            String[] requestedPermissions = packageInfo.requestedPermissions;
                            if (requestedPermissions == null || requestedPermissions.length == 0) {
                                throw new GetuiPushException(StringDecoder.decode("").intern());
                            }
                            List<String> permissions = Arrays.asList(requestedPermissions);
                            if (!permissions.contains(StringDecoder.decode("").intern())) {
                                throw new GetuiPushException(StringDecoder.decode("").intern());
                            } else if (!permissions.contains(StringDecoder.decode("").intern())) {
                                throw new GetuiPushException(StringDecoder.decode("").intern());
                            } else if (!permissions.contains(StringDecoder.decode("").intern())) {
                                throw new GetuiPushException(StringDecoder.decode("").intern());
                            } else if (!permissions.contains(StringDecoder.decode("").intern())) {
                                throw new GetuiPushException(StringDecoder.decode("").intern());
                            } else if (!permissions.contains(StringDecoder.decode("").intern())) {
                                throw new GetuiPushException(StringDecoder.decode("").intern());
                            } else if (!permissions.contains(StringDecoder.decode("").intern())) {
                                throw new GetuiPushException(StringDecoder.decode("").intern());
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    // Only the first element of the pair from findMatchingService is used. It must
                    // be non-null, run in the suffixed process, be exported and carry no
                    // permission, and a lookup for GTIntentService must also yield a non-null
                    // first element.
                    ServiceInfo pushServiceInfo = PushServiceHelper.findMatchingService(applicationContext, PushService.class).first;
                    if (pushServiceInfo == null) {
                        throw new GetuiPushException(StringDecoder.decode("").intern());
                    } else if (!pushServiceInfo.processName.endsWith(processSuffix)) {
                        throw new GetuiPushException(StringDecoder.decode("").intern());
                    } else if (!pushServiceInfo.exported) {
                        throw new GetuiPushException(StringDecoder.decode("").intern());
                    } else if (!TextUtils.isEmpty(pushServiceInfo.permission)) {
                        throw new GetuiPushException(StringDecoder.decode("").intern());
                    } else if (PushServiceHelper.findMatchingService(applicationContext, GTIntentService.class).first == null) {
                        throw new GetuiPushException(StringDecoder.decode("").intern());
                    }
                } else {
                    // Reached when PushService resolves to a process whose name lacks the suffix.
                    throw new GetuiPushException(StringDecoder.decode("").intern());
                }
            } else {
                // Reached when the native library file is missing; hasNativeLibrary has already
                // logged its path.
                throw new GetuiPushException(StringDecoder.decode("").intern());
            }
        }
    }

    /**
     * True when the active network's type is 1 (ConnectivityManager.TYPE_WIFI); no active network
     * gives false. It needs PushConfig.appContext and catches nothing.
     */
    public static boolean isWifiConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) PushConfig.appContext.getSystemService(StringDecoder.decode("").intern())).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == 1;
    }

    /**
     * Like matchesPrefixList but tests substring containment, and a null or empty value returns
     * false before the list is read.
     */
    public static boolean matchesContainsList(String value) {
        try {
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(SdkConfig.keywordList)
                    && !StringDecoder.decode("").intern().equals(SdkConfig.keywordList)) {
                List<String> keywords = new ArrayList<>();
                keywords.addAll(Arrays.asList(SdkConfig.keywordList.split(StringDecoder.decode("").intern())));
                if (keywords.isEmpty()) {
                    return false;
                }
                for (String keyword : keywords) {
                    if (value.contains(keyword)) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Records the Wi-Fi network's own state in PushConfig.wifiState: 1 for connected or
     * connecting, 0 otherwise. This differs from isWifiConnected, which looks only at the type of
     * the active network.
     */
    public static void updateNetworkState() {
        NetworkInfo.State state = ((ConnectivityManager) PushConfig.appContext.getSystemService(StringDecoder.decode("").intern())).getNetworkInfo(1).getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            PushConfig.wifiState = 1;
        } else {
            PushConfig.wifiState = 0;
        }
    }

    /**
     * True when the app's meta-data holds a non-empty string under a decoded key; any lookup
     * failure gives false.
     */
    private static boolean hasMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null && !TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder.decode("").intern()))) {
                    return true;
                }
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Scans SdkConfig.deviceRules for the first rule matching this device and returns
     * evaluateCondition of that rule's two flags under the given operator. Each rule holds a
     * brand, a minimum SDK level, a model field and a pair of booleans. A rule matches when its
     * brand equals Build.BRAND ignoring case and SDK_INT is at least the minimum. Its model field
     * must also equal a decoded value that accepts any model, or name a model found in the
     * lowercased device description. No rules, a decoded sentinel or no match return true; a parse
     * error returns false.
     */
    public static boolean matchesDeviceRule(String operator) {
        String valueSeparator = StringDecoder.decode("").intern();
        try {
            if (!TextUtils.isEmpty(SdkConfig.deviceRules)) {
                if (!StringDecoder.decode("").intern().equalsIgnoreCase(SdkConfig.deviceRules)) {
                    String[] rules = SdkConfig.deviceRules.split(StringDecoder.decode("").intern());
                    if (rules.length > 0) {
                        String brand = Build.BRAND;
                        int sdkInt = Build.VERSION.SDK_INT;
                        String deviceDescription = CacheInfo.getDeviceDescription().toLowerCase();
                        for (String rule : rules) {
                            String[] parts = rule.split(StringDecoder.decode("").intern());
                            // Rules without exactly four fields, or whose flag field does not
                            // split into exactly two, are skipped rather than rejected.
                            if (parts.length == 4) {
                                String ruleBrand = parts[0];
                                // A non-numeric minimum throws NumberFormatException, and the
                                // outer catch turns it into false even if a later rule would have
                                // matched.
                                int minSdk = Integer.parseInt(parts[1]);
                                String models = parts[2];
                                String[] flags = parts[3].split(valueSeparator);
                                if (brand.equalsIgnoreCase(ruleBrand) && sdkInt >= minSdk && flags.length == 2) {
                                    // Boolean.parseBoolean yields true only for "true" ignoring
                                    // case; any other text is false.
                                    boolean firstFlag = Boolean.parseBoolean(flags[0]);
                                    boolean secondFlag = Boolean.parseBoolean(flags[1]);
                                    if (StringDecoder.decode("").intern().equals(models)) {
                                        return evaluateCondition(firstFlag, secondFlag, operator);
                                    }
                                    String[] modelList = models.split(valueSeparator);
                                    if (modelList.length > 0) {
                                        for (String model : modelList) {
                                            // Matching is by substring, so a short model name can
                                            // match several devices.
                                            if (deviceDescription.contains(model.toLowerCase())) {
                                                return evaluateCondition(firstFlag, secondFlag, operator);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Stores 1 or 0 in PushConfig.screenState from PowerManager.isScreenOn and sets
     * PushConfig.screenOn from it in the same call, so the two agree.
     */
    public static void updateScreenState() {
        PushConfig.screenState = ((PowerManager) PushConfig.appContext.getSystemService(StringDecoder.decode("").intern())).isScreenOn() ? 1 : 0;
        PushConfig.screenOn = PushConfig.screenState == 1;
    }

    /**
     * Looks for a file with a decoded name in the app's nativeLibraryDir. A missing file is logged
     * with its absolute path through LogWriter and returns false, which makes validateManifest
     * throw.
     */
    private static boolean hasNativeLibrary(Context context) {
        File file = new File(context.getApplicationInfo().nativeLibraryDir, StringDecoder.decode("").intern());
        if (!file.exists()) {
            String message = new StringBuilder(StringDecoder.decode("").intern()).append(file.getAbsolutePath()).append(StringDecoder.decode("").intern()).toString();
            LogWriter.getInstance().write(new StringBuilder(StringDecoder.decode("").intern()).append(TAG).append(StringDecoder.decode("").intern()).append(message).toString());
            return false;
        }
        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so any exception,
     * including an unset appContext, reads as not installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when the active network is in state CONNECTED; a missing ConnectivityManager, no
     * active network or any other state gives false, and each outcome is logged. Type 0
     * (TYPE_MOBILE) and type 1 (TYPE_WIFI) choose the logged type name, with a default name for
     * others.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) PushConfig.appContext.getSystemService(StringDecoder.decode("").intern());
            if (connectivityManager == null) {
                LogUtil.log(new StringBuilder(String.valueOf(TAG)).append(StringDecoder.decode("").intern()).toString());
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            LogUtil.log(TAG + StringDecoder.decode("").intern() + activeNetworkInfo);
            if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                LogUtil.log(TAG + StringDecoder.decode("").intern());
                return false;
            }
            String typeName = StringDecoder.decode("").intern();
            if (activeNetworkInfo.getType() == 0) {
                typeName = StringDecoder.decode("").intern();
            } else if (activeNetworkInfo.getType() == 1) {
                typeName = StringDecoder.decode("").intern();
            }
            LogUtil.log(TAG + typeName + StringDecoder.decode("").intern());
            return true;
        } catch (Throwable t) {
            LogUtil.log(new StringBuilder(String.valueOf(TAG)).append(StringDecoder.decode("").intern()).append(t.toString()).toString());
            return false;
        }
    }

    /**
     * Inclusive comparison of the current time against a fixed epoch-millisecond constant.
     */
    public static boolean isAfterCutoffDate() {
        return System.currentTimeMillis() >= 1182566108138L;
    }

    /**
     * True when any entry of SdkConfig.brandVersionRanges names this device's brand, ignoring
     * case, with an inclusive SDK range holding Build.VERSION.SDK_INT. An entry is a brand, a
     * separator, then a minimum and maximum split by a second separator; brand, separator, 21,
     * separator, 28 matches SDK 21 through 28. Entries missing either separator or lacking exactly
     * two bounds are skipped, and a non-numeric bound ends the scan with false.
     */
    public static boolean matchesBrandAndVersion() {
        String rangeSeparator = StringDecoder.decode("").intern();
        String brandSeparator = StringDecoder.decode("").intern();
        String ranges = SdkConfig.brandVersionRanges;
        if (TextUtils.isEmpty(ranges)) {
            return false;
        }
        try {
            for (String entry : ranges.split(StringDecoder.decode("").intern())) {
                if (entry.contains(brandSeparator)) {
                    if (entry.contains(rangeSeparator)) {
                        String brand = entry.substring(0, entry.indexOf(brandSeparator));
                        // The +1 skips exactly one character after the first brand separator, so a
                        // longer separator would leave part of itself in the range text.
                        String range = entry.substring(entry.indexOf(brandSeparator) + 1);
                        String[] bounds = range.split(rangeSeparator);
                        if (bounds.length == 2) {
                            int minSdk = Integer.parseInt(bounds[0]);
                            int maxSdk = Integer.parseInt(bounds[1]);
                            if (Build.BRAND.equalsIgnoreCase(brand) && Build.VERSION.SDK_INT >= minSdk && Build.VERSION.SDK_INT <= maxSdk) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Same result as isInQuietHours for the same time.
     */
    public static boolean isQuietTime(long time) {
        return isInQuietHours(time);
    }

    /**
     * Same result as isNetworkConnected, including its logging.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    /** Whether push is switched on (a server command switches it off). */
    public static boolean isConnectionEnabled() {
        return PushConfig.pushEnabled;
    }
}
