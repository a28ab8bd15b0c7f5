/*
 * Captures client and device details at construction and serializes them to a JSON string. The
 * constructor copies the current PushConfig statics and Build.VERSION.RELEASE into fields, so
 * later changes to PushConfig are not seen by an existing object. toJson writes those fields into
 * an inner object, together with values read at call time from CacheInfo, PlatformInfo,
 * EnvChecker, SDKName and PushConfig.
 */
package com.igexin.push.core.action2;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.tools.SDKName;
import com.igexin.push.core.CoreConstants;
import com.igexin.push.core.PlatformInfo;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.CacheInfo;
import com.igexin.push.util.EnvChecker;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo {
    public String appId;
    public String appKey;
    public String channelId;
    public String clientId;
    /**
     * The constructor never assigns this field, so it stays null and toJson writes an empty string
     * for it unless a caller sets it.
     */
    public String imei;
    public String mode;
    public String model;
    public String osVersion;
    public String pushVersion;
    public String region;
    public String secret;
    public String token;
    public String userId;
    public String brand;
    public long timestamp;

    public ClientInfo() {
        this.appId = StringDecoder.decode("").intern();
        // The suffix is added after a decoded separator only when PushConfig.appIdSuffix is
        // non-null; otherwise appId is the decoded base alone.
        if (PushConfig.appIdSuffix != null) {
            this.appId += StringDecoder.decode("").intern() + PushConfig.appIdSuffix;
        }
        this.userId = StringDecoder.decode("").intern();
        this.appKey = PushConfig.appKey;
        this.clientId = PushConfig.clientId;
        this.channelId = PushConfig.channelId;
        this.secret = PushConfig.secret;
        this.model = StringDecoder.decode("").intern();
        this.osVersion = StringDecoder.decode("").intern() + Build.VERSION.RELEASE;
        this.brand = StringDecoder.decode("").intern();
        this.pushVersion = PushConfig.pushVersion;
        // Taken at construction, so the JSON carries the time the object was built, not the time
        // it was serialized.
        this.timestamp = System.currentTimeMillis();
        this.mode = PushConfig.mode;
        this.region = PushConfig.region;
        this.token = PushConfig.token;
    }

    // Builds the JSON payload: the client fields nested in a wrapper carrying the timestamp.
    private static String toJson(ClientInfo clientInfo) throws JSONException {
        JSONObject receiveObject = new JSONObject();

        // Each null string field becomes an empty string, so its key is always written. Only token
        // is tested with TextUtils.isEmpty, which gives the same empty result for a null or an
        // empty token.
        String secretVal = clientInfo.secret == null ? "" : clientInfo.secret;
        receiveObject.put(StringDecoder.decode("").intern(), secretVal);
        String appKeyVal = clientInfo.appKey == null ? "" : clientInfo.appKey;
        receiveObject.put(StringDecoder.decode("").intern(), appKeyVal);
        String clientIdVal = clientInfo.clientId == null ? "" : clientInfo.clientId;
        receiveObject.put(StringDecoder.decode("").intern(), clientIdVal);
        String channelIdVal = clientInfo.channelId == null ? "" : clientInfo.channelId;
        receiveObject.put(StringDecoder.decode("").intern(), channelIdVal);
        String userIdVal = clientInfo.userId == null ? "" : clientInfo.userId;
        receiveObject.put(StringDecoder.decode("").intern(), userIdVal);
        String appIdVal = clientInfo.appId == null ? "" : clientInfo.appId;
        receiveObject.put(StringDecoder.decode("").intern(), appIdVal);
        receiveObject.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        String brandVal = clientInfo.brand == null ? "" : clientInfo.brand;
        receiveObject.put(StringDecoder.decode("").intern(), brandVal);

        String pushVersionVal = clientInfo.pushVersion == null ? "" : clientInfo.pushVersion;
        // A decoded prefix is put in front, so a null version still yields the prefix rather than
        // an empty value.
        pushVersionVal = StringDecoder.decode("").intern() + pushVersionVal;
        receiveObject.put(StringDecoder.decode("").intern(), pushVersionVal);
        String modeVal = clientInfo.mode == null ? "" : clientInfo.mode;
        receiveObject.put(StringDecoder.decode("").intern(), modeVal);
        String regionVal = clientInfo.region == null ? "" : clientInfo.region;
        receiveObject.put(StringDecoder.decode("").intern(), regionVal);
        String osVal = clientInfo.osVersion == null ? "" : clientInfo.osVersion;
        receiveObject.put(StringDecoder.decode("").intern(), osVal);
        String imeiVal = clientInfo.imei == null ? "" : clientInfo.imei;
        receiveObject.put(StringDecoder.decode("").intern(), imeiVal);
        // The two CacheInfo values are put exactly as returned, without the empty-string
        // substitution used for the fields above.
        receiveObject.put(StringDecoder.decode("").intern(), CacheInfo.getCachedValue());
        receiveObject.put(StringDecoder.decode("").intern(), CacheInfo.getCachedExtra());
        String token = TextUtils.isEmpty(clientInfo.token) ? "" : clientInfo.token;
        receiveObject.put(StringDecoder.decode("").intern(), token);
        String eventStr = PushConfig.eventInfo == null ? "" : PushConfig.eventInfo;
        receiveObject.put(StringDecoder.decode("").intern(), eventStr);
        String channelName = PlatformInfo.Holder.getInstance().getPlatform(PushConfig.context).getName();
        // The platform name is written only when it differs from
        // CoreConstants.DEFAULT_PLATFORM_NAME, so a default platform leaves this key out entirely.
        if (!CoreConstants.DEFAULT_PLATFORM_NAME.equals(channelName)) {
            receiveObject.put(StringDecoder.decode("").intern(), channelName);
        }

        // The Holder instance is fetched before the static getPlatformVersion call, and its result
        // is discarded.
        PlatformInfo.Holder.getInstance();
        receiveObject.put(StringDecoder.decode("").intern(), PlatformInfo.getPlatformVersion(PushConfig.context));
        boolean isDebuggable = EnvChecker.isDebuggable(PushConfig.context);
        // Stored as the number 1 or 0, not as a boolean.
        receiveObject.put(StringDecoder.decode("").intern(), isDebuggable ? 1 : 0);
        String sdkname = SDKName.read(PushConfig.sdkNameKey, "");
        // replaceAll treats the decoded pattern as a regular expression and removes every match
        // before the name is stored.
        sdkname = sdkname.replaceAll(StringDecoder.decode("").intern(), "");
        receiveObject.put(StringDecoder.decode("").intern(), sdkname);

        JSONObject resultObj = new JSONObject();
        resultObj.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        // The timestamp is written as a string, not as a JSON number; for example, 12345 becomes
        // "12345".
        resultObj.put(StringDecoder.decode("").intern(), String.valueOf(clientInfo.timestamp));
        resultObj.put("", receiveObject);
        return resultObj.toString();
    }
}
