/*
 * Holds the push SDK's process-wide state as public static fields that other classes read and
 * write directly. The flags, counters and times that change while running are volatile, and the
 * shared maps are created once and never replaced. PushCore.init fills the app ids, contexts and
 * file paths, so code that reads those needs init to have run first. applyDeviceId is the one
 * method: it sets the device id and fills the alias pair from it when no alias exists yet.
 */
package com.igexin.push.core;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.config.SdkConfig;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The push SDK's run-time state: settings loaded from the store, ids, connection and device state. It extends
 * SdkConfig so that PushConfig.expireTime is SdkConfig.expireTime, the one end of the server's delay.
 */
public class PushConfig extends SdkConfig {
    /**
     * Volatile so that a write on one thread is seen by reads on other threads without a lock;
     * this holds for each volatile field below, though no compound update on them is atomic.
     */
    public static volatile boolean networkConnected;
    public static volatile boolean screenOn;
    public static volatile boolean ready;
    /** Current reconnect delay (ms), grown by ReconnectStrategy. */
    public static volatile long reconnectDelay;

    /**
     * Must be set before PushCore.init, which reads it without a null check and derives appContext
     * from it.
     */
    public static Context context;
    /**
     * Set by PushCore.init to the application context; FileBackedPropertyStore finds its file
     * through it, so that store fails before init.
     */
    public static Context appContext;

    // ids
    public static String appId;
    public static String appIdSuffix;
    public static String appKey;
    public static String secret;
    public static String channelId;
    public static String clientId;
    /**
     * Zero means no id yet: PushCore.getDeviceId returns null rather than "0" in that case.
     */
    public static long deviceId;
    public static String deviceSn;
    public static String hardwareId;
    public static String alias;
    public static String savedAlias;
    public static String token;
    public static String sessionId;
    /**
     * Starts as an empty string, not null, as do recordHeader, sdkNameKey and storageKey, so reads
     * before any load need no null check.
     */
    public static String sessionSeed = "";
    public static long sequenceId;
    public static String generatedId;
    public static String secondaryId;
    public static String hashId;
    public static String hashB;
    public static String zone;
    public static String region;
    public static String tag;
    public static String key;
    public static String reportId;
    /**
     * Fixed once when the class loads, from StringDecoder, and interned; localSource and
     * expectedSource are set the same way.
     */
    public static String pushVersion = StringDecoder.decode("").intern();
    public static String mode;
    public static String namePrefix;
    public static String urlSuffix;
    public static String recordHeader = "";
    public static String sdkNameKey = "";
    public static String eventInfo;
    public static String localSource = StringDecoder.decode("").intern();
    public static String expectedSource = StringDecoder.decode("").intern();
    public static String endpoint;
    public static String primaryAddress;
    public static String secondaryAddress;

    // crypto
    public static String cipherKey;
    public static String alternateKeySeed;
    public static byte[] secretKey;
    public static String storageKey = "";
    /**
     * An empty array rather than null, so code can read its length before a key is set.
     */
    public static byte[] xorMask = new byte[0];

    // stored settings
    public static String payload;
    public static String extraPayload;
    public static String flaggedPayload;
    public static String pullData;
    public static String remindPayload;
    public static String remindPullData;
    public static String configValue;
    public static String cacheContent;
    public static String extraData;
    public static String lastDate;
    public static boolean featureFlag;
    public static boolean logEnabled;
    public static int settingLevel;
    public static int status;
    public static int requestCount;
    public static int retryCount;
    public static long checkTime;
    public static long syncTime;
    public static long updateTime;
    public static long lastSync;
    public static long lastSyncTime;
    public static long lastTimestamp;
    public static long lastReportTime;
    public static long pollInterval;

    // files
    public static String filePath;
    /**
     * These paths and filePath are set by PushCore.init to entries under the app's files
     * directory; imageDir alone ends with the path separator, so a file name can be appended to it
     * directly.
     */
    public static String cacheFilePath;
    public static String idFilePath;
    public static String imageDir;

    // run-time state
    public static volatile boolean active;
    public static volatile boolean started;
    public static volatile boolean stopped;
    public static volatile boolean online;
    public static volatile boolean connected;
    /**
     * pushEnabled, allowReconnect and autoConnect start true; every other flag here starts false
     * until set.
     */
    public static volatile boolean pushEnabled = true;
    public static volatile boolean bindConfirmed;
    public static volatile boolean needsReset;
    public static volatile boolean disabled;
    public static volatile boolean offlineFlag;
    public static volatile boolean stateFlag;
    public static volatile boolean allowReconnect = true;
    public static volatile boolean autoConnect = true;
    public static volatile boolean coreReady;
    public static volatile boolean serviceReady;
    public static volatile boolean checkLoaded;
    public static volatile boolean syncLoaded;
    public static volatile boolean connectLoaded;
    public static volatile boolean networkAvailable;
    public static volatile boolean networkOk;
    public static volatile int networkState;
    public static volatile int wifiState;
    public static volatile int screenState;
    /**
     * An AtomicBoolean rather than a volatile flag, so compareAndSet can change it and test it in
     * one step.
     */
    public static final AtomicBoolean executorReady = new AtomicBoolean();
    public static volatile long backoff;
    public static volatile long lastTime;
    public static volatile long networkCheckDelay;
    public static volatile long lastHeartbeatTime;
    public static volatile long lastReconnectCheckTime;
    public static volatile long lastRecordTime;
    public static volatile long lastRequestTime;
    public static volatile long pendingBindTime;
    public static volatile long pendingSyncTime;
    public static volatile int failureCount;
    public static volatile int fastRunCount;
    public static volatile int feedbackCount;

    public static final Map<String, Long> feedbackMap = new HashMap<>();
    public static final Map<String, Integer> notificationIds = new ConcurrentHashMap<>();
    /** Tasks received and not yet done, by PushDispatcher.joinKey(taskId, messageId). */
    public static final Map<String, PushTaskBean> pushTaskMap = new ConcurrentHashMap<>();
    /**
     * The same map object as pushTaskMap, not a copy: a task put or removed under either name
     * shows under both.
     */
    public static final Map<String, PushTaskBean> pendingTasks = pushTaskMap;

    /** Sets the device id; the alias defaults to it. */
    public static void applyDeviceId(long id) {
        deviceId = id;
        // Only a missing alias is filled; for id 42 with no alias, alias and savedAlias both
        // become "42", while an alias already set stays and savedAlias keeps its old value.
        if (alias == null) {
            alias = savedAlias = String.valueOf(id);
        }
    }
}
