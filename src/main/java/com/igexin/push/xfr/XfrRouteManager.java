/*
 * Manages the candidate push server routes for one channel. Routes come from a cached JSON
 * snapshot when it is fresh and lists only default hosts, and otherwise from SDKUrlConfig's
 * default list; each route gets a ConnectChecker probe and joins a RouteState that also holds
 * retry, time and status values. The constructor restores routes and state, startEntries submits
 * the probes to a shared pool with the subclass's RouteCallback as listener, and updateRoute
 * stores a measured AddressCache and re-sorts the route list. scheduleSave debounces saveRoutes
 * onto a background handler, and saveSettings stores the state; both write to the SettingsStore
 * slot chosen by channel type. entryMap is guarded by entryLock and routeMap by routeLock.
 */
package com.igexin.push.xfr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.codec.PayloadCodec;
import com.igexin.log.util.LogUtil;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.control.PushController;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the channel type, which picks the storage slot and each checker's connected
 * flag, and the callback handed to every ConnectChecker.
 */
public abstract class XfrRouteManager {
    /**
     * Built from XfrRouteManager.class rather than getClass(), so every subclass logs under the
     * same tag.
     */
    private static final String TAG = new StringBuilder(StringDecoder._se_v1("").intern())
            .append(XfrRouteManager.class.getName()).toString();
    /**
     * Created lazily by scheduleSave on its own HandlerThread; creation is serialized on the
     * XfrRouteManager class lock, which all instances share.
     */
    private Handler handler;

    /**
     * Keyed by route source. Insertion order matters: reloadRoutes removes surplus checkers from
     * the front and reuses the rest by position.
     */
    public final Map<String, ConnectChecker> entryMap;
    /**
     * Keyed by route source, so a later entry with the same source replaces an earlier one.
     */
    public final Map<String, AddressCache> routeMap;
    private final Object routeLock;
    private final Object entryLock;
    public RouteState routeState;
    /**
     * Epoch milliseconds of the last save or probe start. fallbackToDefaults sets it to 0, which
     * makes the computed age as large as the current time.
     */
    public long lastSyncTime;

    /**
     * Orders entries by ascending latency.
     */
    private final Comparator<Map.Entry<String, AddressCache>> routeComparator;

    /**
     * Takes two JSON strings: the stored route snapshot, which selects routes, and the stored push
     * state, which restores RouteState counters. The second is read whichever way the first
     * resolves, unless SDKUrlConfig reports a single default host.
     */
    public XfrRouteManager(String cachedSettings, String pushState) {
        this.entryMap = new LinkedHashMap();
        this.routeMap = new HashMap();
        this.routeLock = new Object();
        this.entryLock = new Object();
        this.routeState = new RouteState();

        this.routeComparator = new Comparator<Map.Entry<String, AddressCache>>() {
            @Override
            public final int compare(Map.Entry<String, AddressCache> o1, Map.Entry<String, AddressCache> o2) {
                return compareLatency(o1, o2);
            }

            private int compareLatency(Map.Entry<String, AddressCache> entry1, Map.Entry<String, AddressCache> entry2) {
                // The difference is cast to int, so a negative result puts entry1 first; for
                // example, latencies 30 and 80 give -50, and the 30 ms route sorts ahead.
                return (int) (entry1.getValue().getLatency() - entry2.getValue().getLatency());
            }
        };

        // With a single default host there is nothing to choose between, so the snapshot and the
        // push state are both ignored.
        if (!SDKUrlConfig.hasMultipleXfr()) {
            fallbackToDefaults();
            return;
        }

        if (TextUtils.isEmpty(cachedSettings)) {
            fallbackToDefaults();
        } else {
            JSONObject settingsJson = null;
            try {
                // Malformed JSON is swallowed and leaves settingsJson null, which falls through to
                // the defaults below.
                settingsJson = new JSONObject(cachedSettings);
            } catch (JSONException e) {
            }
            if (settingsJson != null && settingsJson.length() != 0) {
                String timestampKey = StringDecoder._se_v1("").intern();
                if (settingsJson.has(timestampKey)) {
                    try {
                        this.lastSyncTime = settingsJson.getLong(timestampKey);
                    } catch (JSONException e) {
                    }
                }

                // Math.abs keeps the age positive when the stored time lies ahead of the clock; a
                // snapshot stamped 1000 ms in the future counts as 1000 ms old.
                long age = Math.abs(System.currentTimeMillis() - this.lastSyncTime);
                if (age < RouteConfig.CACHE_EXPIRE_MS) {
                    String hostsKey = StringDecoder._se_v1("").intern();
                    JSONArray hostArray = null;
                    if (settingsJson.has(hostsKey)) {
                        try {
                            hostArray = settingsJson.getJSONArray(hostsKey);
                        } catch (JSONException e) {
                        }
                    }

                    if (hostArray == null || hostArray.length() == 0) {
                        fallbackToDefaults();
                    } else {
                        // A bad element stops parsing early, so the host list can be shorter than
                        // the array.
                        List<String> cachedHosts = parseHostList(hostArray);
                        if (cachedHosts.isEmpty()) {
                            fallbackToDefaults();
                        } else {
                            List<String> defaults = SDKUrlConfig.getDefaultXfrList();
                            List<String> intersection = new ArrayList(defaults);
                            // Keeps only the defaults that also appear in the cache. With defaults
                            // [a, b, c] and cached [a, b], the intersection has size 2, which
                            // equals 2, so the cache is loaded; with cached [a, x], the
                            // intersection is [a], size 1 against 2, and the defaults are used.
                            intersection.retainAll(cachedHosts);

                            // the cache is only used when every cached host is still a default host
                            if (intersection.size() == cachedHosts.size()) {
                                LogUtil.log(TAG + StringDecoder._se_v1("").intern());
                                loadRoutes(hostArray);
                            } else {
                                LogUtil.log(TAG + StringDecoder._se_v1("").intern());
                                intersection.clear();
                                defaults.clear();
                                cachedHosts.clear();
                                fallbackToDefaults();
                            }
                        }
                    }
                } else {
                    fallbackToDefaults();
                }
            } else {
                fallbackToDefaults();
            }
        }

        // A missing push state leaves RouteState at its constructed values.
        if (TextUtils.isEmpty(pushState)) {
            return;
        }

        JSONObject stateJson = null;
        try {
            stateJson = new JSONObject(pushState);
        } catch (JSONException e) {
        }
        if (stateJson != null) {
            if (stateJson.length() != 0) {
                String retryKey = StringDecoder._se_v1("").intern();
                if (stateJson.has(retryKey)) {
                    try {
                        this.routeState.retries = stateJson.getInt(retryKey);
                    } catch (JSONException e) {
                    }
                }

                String failKey = StringDecoder._se_v1("").intern();
                if (stateJson.has(failKey)) {
                    try {
                        this.routeState.lastFailTime = stateJson.getLong(failKey);
                    } catch (JSONException e) {
                    }
                }

                String connectKey = StringDecoder._se_v1("").intern();
                if (stateJson.has(connectKey)) {
                    try {
                        this.routeState.lastConnectTime = stateJson.getLong(connectKey);
                    } catch (JSONException e) {
                    }
                }

                String statusKey = StringDecoder._se_v1("").intern();
                if (stateJson.has(statusKey)) {
                    try {
                        // The stored int is mapped back through fromValue, the inverse of the
                        // value written by saveSettings.
                        RouteState.RouteStatus status = RouteState.RouteStatus.fromValue(stateJson.getInt(statusKey));
                        this.routeState.routeStatus = status;
                        if (status == RouteState.RouteStatus.PENDING) {
                            // A restored PENDING status also sets routeInitialized, and
                            // activateIfNeeded later promotes PENDING to ACTIVE.
                            this.routeState.routeInitialized.set(true);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    /**
     * Returns null when the source key is absent; otherwise every other field is optional and
     * keeps AddressCache's default when missing. A field of the wrong type throws JSONException to
     * the caller.
     */
    private static AddressCache parseRoute(JSONObject json) throws JSONException {
        AddressCache cache = null;
        String sourceKey = StringDecoder._se_v1("").intern();
        if (json.has(sourceKey)) {
            cache = new AddressCache();
            cache.setSource(json.getString(sourceKey));

            String portKey = StringDecoder._se_v1("").intern();
            if (json.has(portKey)) {
                cache.port = json.getInt(portKey);
            }

            String addressKey = StringDecoder._se_v1("").intern();
            if (json.has(addressKey)) {
                cache.address = json.getString(addressKey);
            }

            String latencyKey = StringDecoder._se_v1("").intern();
            if (json.has(latencyKey)) {
                cache.latency = json.getLong(latencyKey);
            }

            String timestampKey = StringDecoder._se_v1("").intern();
            if (json.has(timestampKey)) {
                cache.timestamp = json.getLong(timestampKey);
            }

            String validKey = StringDecoder._se_v1("").intern();
            if (json.has(validKey)) {
                cache.valid = json.getBoolean(validKey);
            }
        }

        return cache;
    }

    /**
     * Reads one key from each element. Any exception ends the loop and returns the hosts gathered
     * so far, so a bad third element yields a two-item list.
     */
    private static List<String> parseHostList(JSONArray json) {
        List<String> result = new ArrayList();
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject obj = json.getJSONObject(i);
                String hostKey = StringDecoder._se_v1("").intern();
                result.add(obj.getString(hostKey));
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Sets lastSyncTime to 0 so that refreshIfExpired treats the routes as stale. It writes a
     * fixed value into the route cache slot for this channel, but only when the matching
     * PushConfig payload field is non-null, then rebuilds one AddressCache per default host.
     */
    private void fallbackToDefaults() {
        this.lastSyncTime = 0L;
        boolean primary = isPrimaryChannel();
        String key = StringDecoder._se_v1("").intern();
        if (primary) {
            if (PushConfig.remindPayload != null) {
                SettingsStore.getInstance().setRouteCache(key, true);
            }
        } else {
            if (PushConfig.payload != null) {
                SettingsStore.getInstance().setRouteCache(key, false);
            }
        }

        List<String> defaultList = getDefaultRoutes();
        List<AddressCache> caches = new ArrayList<>();

        for (String defaultRoute : defaultList) {
            String[] parts = PayloadCodec.decodeParts(defaultRoute);
            // The third decoded part is the port; a short array or a non-numeric part throws out
            // of this method.
            int port = Integer.parseInt(parts[2]);

            AddressCache cache = new AddressCache(defaultRoute, port);
            // With one default host no ConnectChecker is registered, so startEntries has nothing
            // to probe.
            if (defaultList.size() > 1) {
                registerRoute(cache);
            }
            caches.add(cache);
        }

        // RouteState receives every default route, even those without a checker.
        this.routeState.applyRoutes(caches);
        defaultList.clear();
    }

    private static List<String> getDefaultRoutes() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    /**
     * Wraps a route in a new ConnectChecker whose connected flag is true only for the PRIMARY
     * channel type. A checker already registered under the same source is replaced.
     */
    private void registerRoute(AddressCache cache) {
        ConnectChecker checker = new ConnectChecker();
        checker.connected = getChannelType() == RouteConfig.ChannelType.PRIMARY;
        checker.setListener(getCallback());
        checker.address = cache;

        synchronized (this.entryLock) {
            this.entryMap.put(cache.getSource(), checker);
        }
    }

    /**
     * Applies the same freshness and default-host checks as the constructor to a stored snapshot;
     * every failing check ends in fallbackToDefaults.
     */
    private void loadCachedRoutes(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            fallbackToDefaults();
            return;
        }

        JSONObject root = null;
        try {
            root = new JSONObject(jsonStr);
        } catch (JSONException e) {
        }

        if (root == null || root.length() == 0) {
            fallbackToDefaults();
            return;
        }

        String syncTimeKey = StringDecoder._se_v1("").intern();
        if (root.has(syncTimeKey)) {
            try {
                this.lastSyncTime = root.getLong(syncTimeKey);
            } catch (JSONException e) {
            }
        }

        long age = Math.abs(System.currentTimeMillis() - this.lastSyncTime);
        // Expired here means the age has reached CACHE_EXPIRE_MS; a stored time of 0 gives an age
        // equal to the current epoch time.
        if (age >= RouteConfig.CACHE_EXPIRE_MS) {
            fallbackToDefaults();
            return;
        }

        String hostsKey = StringDecoder._se_v1("").intern();
        JSONArray hostArray = null;
        if (root.has(hostsKey)) {
            try {
                hostArray = root.getJSONArray(hostsKey);
            } catch (JSONException e) {
            }
        }

        if (hostArray == null || hostArray.length() == 0) {
            fallbackToDefaults();
            return;
        }

        List<String> cachedHosts = parseHostList(hostArray);
        if (cachedHosts.isEmpty()) {
            fallbackToDefaults();
            return;
        }

        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        List<String> intersection = new ArrayList(defaults);
        intersection.retainAll(cachedHosts);

        // Equal sizes mean that every cached host is still a default host.
        if (intersection.size() == cachedHosts.size()) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern());
            loadRoutes(hostArray);
        } else {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern());
            intersection.clear();
            defaults.clear();
            cachedHosts.clear();
            fallbackToDefaults();
        }
    }

    /**
     * Builds an AddressCache from each element and registers a checker for it. RouteState receives
     * the list only after the whole array has parsed.
     */
    private void loadRoutes(JSONArray hostArray) {
        // All keys are resolved before the loop so that each iteration reuses them.
        String validKey = StringDecoder._se_v1("").intern();
        String timestampKey = StringDecoder._se_v1("").intern();
        String latencyKey = StringDecoder._se_v1("").intern();
        String addressKey = StringDecoder._se_v1("").intern();
        String portKey = StringDecoder._se_v1("").intern();
        String errorKey = StringDecoder._se_v1("").intern();
        String sourceKey = StringDecoder._se_v1("").intern();

        List<AddressCache> caches = new ArrayList<>();

        try {
            for (int i = 0; i < hostArray.length(); i++) {
                JSONObject obj = hostArray.getJSONObject(i);
                AddressCache cache = null;

                if (obj.has(sourceKey)) {
                    cache = new AddressCache();
                    cache.setSource(obj.getString(sourceKey));

                    if (obj.has(portKey)) {
                        cache.port = obj.getInt(portKey);
                    }

                    if (obj.has(addressKey)) {
                        cache.address = obj.getString(addressKey);
                    }

                    if (obj.has(latencyKey)) {
                        cache.latency = obj.getLong(latencyKey);
                    }

                    if (obj.has(timestampKey)) {
                        cache.timestamp = obj.getLong(timestampKey);
                    }

                    if (obj.has(validKey)) {
                        cache.valid = obj.getBoolean(validKey);
                    }
                }

                if (cache != null) {
                    // Written without routeLock; here it is reached from the constructor and from
                    // loadCachedRoutes.
                    this.routeMap.put(cache.getSource(), cache);
                } else {
                    // An element without the source key reaches this branch, where reading that
                    // key throws, so the map is cleared and the defaults replace the whole
                    // snapshot.
                    try {
                        cache = createRoute(obj.getString(sourceKey));
                    } catch (Exception e) {
                        LogUtil.log(TAG + errorKey + e.toString());
                        this.routeMap.clear();
                        fallbackToDefaults();
                        return;
                    }
                }

                if (cache != null) {
                    registerRoute(cache);
                    caches.add(cache);
                }
            }

            // An exception in the outer try, such as a non-object element or a port of the wrong
            // type, is only logged. RouteState is then left unchanged, while routeMap and entryMap
            // may keep the entries already added.
            this.routeState.applyRoutes(caches);
        } catch (Exception e) {
            LogUtil.log(TAG + errorKey + e.toString());
        }
    }

    /**
     * Restores retries, failure time, connect time and status from a JSON string using the same
     * keys as the constructor's push state branch; missing or mistyped keys are skipped one by
     * one.
     */
    private void applyConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return;
        }

        JSONObject config = null;
        try {
            config = new JSONObject(configStr);
        } catch (JSONException e) {
        }

        if (config == null || config.length() == 0) {
            return;
        }

        String retryKey = StringDecoder._se_v1("").intern();
        if (config.has(retryKey)) {
            try {
                this.routeState.retries = config.getInt(retryKey);
            } catch (JSONException e) {
            }
        }

        String failKey = StringDecoder._se_v1("").intern();
        if (config.has(failKey)) {
            try {
                this.routeState.lastFailTime = config.getLong(failKey);
            } catch (JSONException e) {
            }
        }

        String connectKey = StringDecoder._se_v1("").intern();
        if (config.has(connectKey)) {
            try {
                this.routeState.lastConnectTime = config.getLong(connectKey);
            } catch (JSONException e) {
            }
        }

        String statusKey = StringDecoder._se_v1("").intern();
        if (config.has(statusKey)) {
            try {
                RouteState.RouteStatus status = RouteState.RouteStatus.fromValue(config.getInt(statusKey));
                this.routeState.routeStatus = status;
                if (status == RouteState.RouteStatus.PENDING) {
                    this.routeState.routeInitialized.set(true);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Sets only the source and the port decoded from it; the other fields keep their defaults.
     */
    private static AddressCache createRoute(String source) {
        AddressCache cache = new AddressCache();
        String[] parts = PayloadCodec.decodeParts(source);
        cache.setSource(source);
        cache.port = Integer.parseInt(parts[2]);
        return cache;
    }

    /**
     * Writes the same fixed value into both channel slots, covering the primary and the backup
     * cache.
     */
    public static void clearStoredRoutes() {
        SettingsStore store = SettingsStore.getInstance();
        String value = StringDecoder._se_v1("").intern();
        store.setRouteCache(value, true);
        SettingsStore.getInstance().setRouteCache(value, false);
    }

    public static String getTag() {
        return TAG;
    }

    private void clearRouteMap() {
        synchronized (this.routeLock) {
            this.routeMap.clear();
        }
    }

    /**
     * Returns true once the age reaches twice the expiry minus 3600. Otherwise it schedules
     * HeartbeatTask for the time left. For example, with an expiry of 10000 ms and an age of 4000
     * ms, the threshold is 16400, so a 6000 ms delay is scheduled.
     */
    private boolean shouldDelayRefresh() {
        long age = Math.abs(System.currentTimeMillis() - this.lastSyncTime);
        long expireMs = RouteConfig.CACHE_EXPIRE_MS;

        if (age >= expireMs * 2L - 3600L) {
            long expireSeconds = expireMs / 1000L;
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + expireSeconds + StringDecoder._se_v1("").intern());
            // Marks the heartbeat as running, so a later call does not schedule a second one.
            HeartbeatTask.running.set(true);
            return true;
        }

        // getAndSet lets only the first caller that sees the flag cleared schedule the task.
        boolean running = HeartbeatTask.running.getAndSet(true);
        if (!running) {
            // Math.abs keeps the delay positive past the expiry; an age of 12000 against an expiry
            // of 10000 gives 2000 ms.
            long delay = Math.abs(expireMs - age);
            HeartbeatTask.getInstance().scheduleIn(delay, TimeUnit.MILLISECONDS);
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + delay);
        }
        return false;
    }

    private boolean isPrimaryChannel() {
        // Chooses the boolean SettingsStore slot: true when the channel type equals BACKUP.
        return getChannelType() == RouteConfig.ChannelType.BACKUP;
    }

    public abstract int getChannelType();

    public abstract RouteCallback getCallback();

    /** The handler XfrManager switches to loads its routes; the one it leaves goes back to the default. */
    public void enable() {
        reloadRoutes();
    }

    /**
     * Leaves a single default route with no checkers.
     */
    public void disable() {
        resetToDefault();
    }

    /**
     * Matches keys by equals under entryLock and returns null when no checker is registered for
     * the host.
     */
    public final ConnectChecker getEntry(String host) {
        synchronized (this.entryLock) {
            for (Map.Entry<String, ConnectChecker> entry : this.entryMap.entrySet()) {
                if (entry.getKey().equals(host)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Stores the route, then resets the cursor to 0 and re-sorts routeList with routeSorter under
     * listLock, so the next pick starts from the top of the new order.
     */
    public final void updateRoute(AddressCache cache) {
        synchronized (this.routeLock) {
            this.routeMap.put(cache.getSource(), cache);
        }

        RouteState manager = this.routeState;
        synchronized (manager.listLock) {
            manager.cursor = 0;
            Collections.sort(manager.routeList, manager.routeSorter);
        }
    }

    /**
     * Same age test as shouldDelayRefresh, inlined. When the test passes, startEntries probes
     * every checker and restamps lastSyncTime, which restarts the age.
     */
    public final void refreshIfExpired() {
        long age = Math.abs(System.currentTimeMillis() - this.lastSyncTime);
        long expireMs = RouteConfig.CACHE_EXPIRE_MS;
        boolean shouldRefresh;
        if (age >= expireMs * 2L - 3600L) {
            long expireSeconds = expireMs / 1000L;
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + expireSeconds + StringDecoder._se_v1("").intern());
            HeartbeatTask.running.set(true);
            shouldRefresh = true;
        } else {
            boolean running = HeartbeatTask.running.getAndSet(true);
            if (!running) {
                long delay = Math.abs(expireMs - age);
                HeartbeatTask.getInstance().scheduleIn(delay, TimeUnit.MILLISECONDS);
                LogUtil.log(TAG + StringDecoder._se_v1("").intern() + delay);
            }
            shouldRefresh = false;
        }
        if (!shouldRefresh) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern());
        } else {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern());
            startEntries();
        }
    }

    /**
     * Detaches each listener before logResult, so a probe still in flight has no callback;
     * startEntries attaches listeners again.
     */
    public final void stopAllEntries() {
        synchronized (this.entryLock) {
            for (Map.Entry<String, ConnectChecker> entry : this.entryMap.entrySet()) {
                entry.getValue().setListener(null);
                entry.getValue().logResult();
            }
        }
    }

    /**
     * Resizes the checker set to match the default hosts and keeps existing ConnectChecker objects
     * where it can. For example, with 3 checkers and 2 defaults, the first checker in insertion
     * order is stopped and removed, and the other two are pointed at the new routes; with 1
     * checker and 3 defaults, that checker is reused and 2 new ones are registered.
     */
    public final void reloadRoutes() {
        stopAllEntries();
        clearRouteMap();

        List<String> defaultList = getDefaultRoutes();
        synchronized (this.entryLock) {
            int currentCount = this.entryMap.size();
            int defaultCount = defaultList.size();

            // drop surplus checkers so that no more remain than default hosts
            if (defaultCount < currentCount) {
                int removeCount = currentCount - defaultList.size();
                Iterator<Map.Entry<String, ConnectChecker>> iter = this.entryMap.entrySet().iterator();
                int removed = 0;

                while (iter.hasNext() && removed < removeCount) {
                    Map.Entry<String, ConnectChecker> entry = iter.next();
                    entry.getValue().stop();
                    iter.remove();
                    removed++;
                }
            }

            // Copied before clear, because the reused checkers are put back under the new default
            // sources.
            List<ConnectChecker> existingEntries = new ArrayList(this.entryMap.values());
            this.entryMap.clear();

            List<AddressCache> newCaches = new ArrayList<>();
            for (int i = 0; i < defaultList.size(); i++) {
                AddressCache cache = new AddressCache();
                String[] parts = PayloadCodec.decodeParts(defaultList.get(i));
                cache.setSource(defaultList.get(i));
                cache.port = Integer.parseInt(parts[2]);

                // After any trimming, existingEntries holds min(current, default) checkers, so
                // every index that passes this test is in range.
                if (i < currentCount) {
                    ConnectChecker checker = existingEntries.get(i);
                    checker.address = cache;
                    this.entryMap.put(cache.getSource(), checker);
                } else {
                    registerRoute(cache);
                }
                newCaches.add(cache);
            }

            this.routeState.applyRoutes(newCaches);
        }
    }

    /**
     * Stops and removes every checker and keeps only the first default host as the sole route. An
     * empty default list makes get(0) throw.
     */
    public final void resetToDefault() {
        stopAllEntries();
        clearRouteMap();

        List<String> defaultList = getDefaultRoutes();
        synchronized (this.entryLock) {
            for (Map.Entry<String, ConnectChecker> entry : this.entryMap.entrySet()) {
                entry.getValue().stop();
            }
            this.entryMap.clear();

            List<AddressCache> newCaches = new ArrayList<>();
            AddressCache cache = new AddressCache();
            String[] parts = PayloadCodec.decodeParts(defaultList.get(0));
            cache.setSource(defaultList.get(0));
            cache.port = Integer.parseInt(parts[2]);
            newCaches.add(cache);

            this.routeState.applyRoutes(newCaches);
            newCaches.clear();
        }
    }

    /**
     * Restamps lastSyncTime, re-attaches the subclass callback that stopAllEntries cleared, resets
     * each route's measurements and submits one CheckTask per checker.
     */
    public final void startEntries() {
        this.lastSyncTime = System.currentTimeMillis();
        synchronized (this.entryLock) {
            for (Map.Entry<String, ConnectChecker> entry : this.entryMap.entrySet()) {
                entry.getValue().setListener(getCallback());
                if (entry.getValue().address != null) {
                    entry.getValue().address.reset();
                }
                ConnectChecker checker = entry.getValue();
                // run the check on the shared pool, which is created on first use
                synchronized (RouteCallback.class) {
                    // A checker is skipped when getCallback returned null.
                    if (checker.listener != null) {
                        if (ConnectChecker.executor == null) {
                            // Zero core threads with a SynchronousQueue hands each task straight
                            // to a thread. At most 12 run at once, a further submission is
                            // rejected under the default abort policy, and idle threads end after
                            // 60 s.
                            ConnectChecker.executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                        }
                        checker.task = ConnectChecker.executor.submit(new ConnectChecker.CheckTask(checker));
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the instance, so the debounced handler save and direct calls do not
     * interleave.
     */
    public final synchronized void saveRoutes() {
        this.lastSyncTime = System.currentTimeMillis();

        JSONObject cacheObj = new JSONObject();
        JSONArray hostArray = new JSONArray();

        synchronized (this.entryLock) {
            try {
                String syncTimeKey = StringDecoder._se_v1("").intern();
                cacheObj.put(syncTimeKey, this.lastSyncTime);
                String hostsKey = StringDecoder._se_v1("").intern();
                // The array is added to the object before it is filled; the object holds the same
                // array, so the hosts put below appear when it is serialized.
                cacheObj.put(hostsKey, hostArray);

                for (Map.Entry<String, ConnectChecker> entry : this.entryMap.entrySet()) {
                    // An exception here, such as a checker without an address, ends the loop and
                    // saves the hosts gathered so far.
                    JSONObject hostObj = entry.getValue().address.toJson();
                    if (hostObj != null) {
                        hostArray.put(hostObj);
                    }
                }
            } catch (Exception e) {
            }
        }

        // Once the timestamp has been put, the object is non-empty, so a store happens even when
        // no host was written.
        if (cacheObj.length() > 0) {
            if (isPrimaryChannel()) {
                SettingsStore.getInstance().setRouteCache(cacheObj.toString(), true);
            } else {
                SettingsStore.getInstance().setRouteCache(cacheObj.toString(), false);
            }
        }
    }

    /**
     * Acts only when the status is PENDING: it sets ACTIVE, resets PushCore.routeManager and
     * restarts the push connection. Any other status is only logged.
     */
    public final synchronized void activateIfNeeded() {
        RouteState manager = this.routeState;
        RouteState.RouteStatus currentStatus = manager.routeStatus;
        LogUtil.log(RouteState.LOG_PREFIX + StringDecoder._se_v1("").intern() + manager.routeStatus);

        if (manager.routeStatus == RouteState.RouteStatus.PENDING) {
            manager.setStatus(RouteState.RouteStatus.ACTIVE);
            PushCore.routeManager.reset();
            PushController.restartPush(true);
        }
    }

    public final void scheduleSave() {
        synchronized (XfrRouteManager.class) {
            if (this.handler == null) {
                // One background thread serves all saves for this instance and is never stopped
                // here.
                HandlerThread thread = new HandlerThread(StringDecoder._se_v1("").intern());
                thread.start();
                this.handler = new Handler(thread.getLooper());
            }
        }

        // a new request replaces the pending one, so the routes are saved once 5 s after the last call
        this.handler.removeCallbacksAndMessages(StringDecoder._se_v1("").intern());
        this.handler.postAtTime(new Runnable() {
            @Override
            public final void run() {
                getTag();
                try {
                    // Catching Throwable keeps a failed save from escaping into the handler
                    // thread's looper.
                    saveRoutes();
                } catch (Throwable e) {
                }
            }
        }, StringDecoder._se_v1("").intern(), SystemClock.uptimeMillis() + 5000L);
    }

    /**
     * Writes the keys the constructor and applyConfig read back, storing the status as its int
     * value. A failure part way leaves the keys put so far, which are still stored if any exist.
     */
    public final synchronized void saveSettings() {
        JSONObject settings = new JSONObject();
        try {
            String retryKey = StringDecoder._se_v1("").intern();
            settings.put(retryKey, this.routeState.retries);
            String failKey = StringDecoder._se_v1("").intern();
            settings.put(failKey, this.routeState.lastFailTime);
            String connectKey = StringDecoder._se_v1("").intern();
            settings.put(connectKey, this.routeState.lastConnectTime);
            String statusKey = StringDecoder._se_v1("").intern();
            settings.put(statusKey, this.routeState.routeStatus.value);
        } catch (Exception e) {
        }

        if (settings.length() > 0) {
            if (isPrimaryChannel()) {
                SettingsStore.getInstance().setPendingValue(settings.toString(), true);
            } else {
                SettingsStore.getInstance().setPendingValue(settings.toString(), false);
            }
        }
    }
}
