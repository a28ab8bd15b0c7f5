/*
 * Holds one push message and carries it between components as a Parcelable. One parse method
 * builds it from a notification JSON string plus its ids, and readJson then fills the text, click
 * target, params and optional display settings. The other parse method builds it from an
 * MPushMessage, which gives only text, click target and params. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, with a presence byte before each
 * optional setting. The three nested classes are immutable holders for settings that readJson
 * finds.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One push message as the handlers see it: ids, the notification's text and click target, display
 * settings, and the raw notification JSON it was read from.
 */
public class MessageV3 implements Parcelable {
    /**
     * taskId, seqId, deviceId and pushTimestamp come only from parse arguments, setters or the
     * Parcel, never from the JSON.
     */
    private String taskId;
    private String seqId;
    private String deviceId;
    /**
     * Text fields start empty rather than null, and both parse paths keep them non-null, since
     * optString and valueOf give "" for missing values.
     */
    private String title = "";
    private String content = "";
    /**
     * The MPushMessage parse sets packageName and uploadDataPackageName to the same value; only
     * the first parse can make them differ.
     */
    private String packageName;
    private String uploadDataPackageName;
    private String pushTimestamp;
    /**
     * Set only through its setter and carried by the Parcel; neither parse method fills it.
     */
    private String throughMessage;
    /**
     * Keeps the raw text handed to the first parse, even when that text is not JSON.
     */
    private String notificationMessage = "";
    /**
     * clickType and notifyId are 0 by default and stay 0 when the JSON lacks them, because optInt
     * falls back to 0.
     */
    private int clickType;
    private String activity = "";
    private String webUrl = "";
    private String uriPackageName;
    private int notifyId;
    private String notifyKey;
    /**
     * discard and delayedReportMillis come only from the first parse and the Parcel.
     */
    private boolean discard;
    private long delayedReportMillis;
    /**
     * Never null: it is set here, and the Parcel constructor adds to this same map because field
     * initializers run before its body.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Each of these settings stays null unless readJson finds its key or the Parcel's presence
     * byte for it is nonzero.
     */
    private NotificationStyle notificationStyle;
    private TimeDisplaySetting timeDisplaySetting;
    private BrightRemindSetting brightRemindSetting;
    private AdvertisementOption advertisementOption;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;

    public MessageV3() {
    }

    public static MessageV3 parse(String packageName, String uploadDataPackageName, String pushTimestamp, String deviceId,
                                  String taskId, String seqId, String notificationMessage, boolean discard, long delayedReportMillis) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.pushTimestamp = pushTimestamp;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.seqId = seqId;
        message.discard = discard;
        message.delayedReportMillis = delayedReportMillis;
        // Null or empty text leaves every JSON-derived field at its default and
        // notificationMessage at "".
        if (!TextUtils.isEmpty(notificationMessage)) {
            message.notificationMessage = notificationMessage;
            try {
                message.readJson(new JSONObject(notificationMessage));
            } catch (Exception e) {
                // not JSON: the message keeps no notification fields
            }
        }
        return message;
    }

    /**
     * Only text, click target and params are copied; seqId, pushTimestamp, notifyId and every
     * display setting keep their defaults.
     */
    public static MessageV3 parse(String uploadDataPackageName, String deviceId, String taskId, MPushMessage pushMessage) {
        MessageV3 message = new MessageV3();
        message.packageName = uploadDataPackageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.title = valueOf(pushMessage.getTitle());
        message.content = valueOf(pushMessage.getContent());
        message.clickType = pushMessage.getClickType();
        message.activity = valueOf(pushMessage.getActivity());
        message.webUrl = valueOf(pushMessage.getWebUrl());
        if (pushMessage.getParams() != null) {
            // putAll copies the entries into this message's own map, so later changes to the
            // MPushMessage's map do not reach it.
            message.params.putAll(pushMessage.getParams());
        }
        return message;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private void readJson(JSONObject json) {
        // optString returns "" for a missing key, so an absent title, content, activity or url
        // becomes empty, not null.
        title = json.optString("title");
        content = json.optString("content");
        clickType = json.optInt("clickType");
        activity = json.optString("activity");
        webUrl = json.optString("url");
        // With null as the fallback, uriPackageName and notifyKey stay null when their keys are
        // missing, unlike the fields above.
        uriPackageName = json.optString("uriPackage", null);
        notifyId = json.optInt("notifyId");
        notifyKey = json.optString("notifyKey", null);
        JSONObject paramJson = json.optJSONObject("params");
        if (paramJson != null) {
            for (Iterator<String> keys = paramJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value goes through optString, so a non-string value is stored as its text;
                // for example, 5 becomes "5".
                params.put(key, paramJson.optString(key));
            }
        }
        JSONObject style = json.optJSONObject("style");
        if (style != null) {
            // A missing base or inner value reads as 0.
            notificationStyle = new NotificationStyle(style.optInt("base"), style.optInt("inner"));
        }
        JSONObject time = json.optJSONObject("timeDisplay");
        if (time != null) {
            timeDisplaySetting = new TimeDisplaySetting(time.optBoolean("on"), time.optString("start"), time.optString("end"));
        }
        // Tested with has because the value is a plain boolean; a present key always creates the
        // setting, even when its value is false.
        if (json.has("brightRemind")) {
            brightRemindSetting = new BrightRemindSetting(json.optBoolean("brightRemind"));
        }
        JSONObject ad = json.optJSONObject("ad");
        if (ad != null) {
            advertisementOption = new AdvertisementOption(ad.optString("package"), ad.optString("installPackage"));
        }
        JSONObject notifyType = json.optJSONObject("notifyType");
        if (notifyType != null) {
            // sound, lights and vibrate each default to false when absent.
            advanceSetting = new AdvanceSetting(new AdvanceSetting.NotifyType(notifyType.optBoolean("sound"),
                    notifyType.optBoolean("lights"), notifyType.optBoolean("vibrate")));
            // soundTitle is read from the top-level object, not from notifyType, and
            // AdvanceSettingEx is only created together with AdvanceSetting.
            advanceSettingEx = new AdvanceSettingEx(json.optString("soundTitle", null));
        }
    }

    /**
     * Reads in exactly writeToParcel's order; adding, removing or reordering a field on one side
     * only would shift every later read.
     */
    protected MessageV3(Parcel in) {
        taskId = in.readString();
        seqId = in.readString();
        deviceId = in.readString();
        title = in.readString();
        content = in.readString();
        packageName = in.readString();
        uploadDataPackageName = in.readString();
        pushTimestamp = in.readString();
        throughMessage = in.readString();
        notificationMessage = in.readString();
        clickType = in.readInt();
        activity = in.readString();
        webUrl = in.readString();
        uriPackageName = in.readString();
        notifyId = in.readInt();
        notifyKey = in.readString();
        discard = in.readByte() != 0;
        delayedReportMillis = in.readLong();
        // params arrive as a count followed by that many key and value strings, for example 2, k1,
        // v1, k2, v2.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            params.put(in.readString(), in.readString());
        }
        // Each optional setting is guarded by one byte: 0 means absent and nothing follows, while
        // nonzero means its values come next.
        if (in.readByte() != 0) {
            notificationStyle = new NotificationStyle(in.readInt(), in.readInt());
        }
        if (in.readByte() != 0) {
            timeDisplaySetting = new TimeDisplaySetting(in.readByte() != 0, in.readString(), in.readString());
        }
        if (in.readByte() != 0) {
            brightRemindSetting = new BrightRemindSetting(in.readByte() != 0);
        }
        if (in.readByte() != 0) {
            advertisementOption = new AdvertisementOption(in.readString(), in.readString());
        }
        if (in.readByte() != 0) {
            advanceSetting = new AdvanceSetting(new AdvanceSetting.NotifyType(in.readByte() != 0, in.readByte() != 0, in.readByte() != 0));
            // Made whenever advanceSetting is, so after a round trip advanceSettingEx is non-null,
            // possibly with a null sound title, whenever advanceSetting is set.
            advanceSettingEx = new AdvanceSettingEx(in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(deviceId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(packageName);
        dest.writeString(uploadDataPackageName);
        dest.writeString(pushTimestamp);
        dest.writeString(throughMessage);
        dest.writeString(notificationMessage);
        dest.writeInt(clickType);
        dest.writeString(activity);
        dest.writeString(webUrl);
        dest.writeString(uriPackageName);
        dest.writeInt(notifyId);
        dest.writeString(notifyKey);
        dest.writeByte((byte) (discard ? 1 : 0));
        dest.writeLong(delayedReportMillis);
        dest.writeInt(params.size());
        // HashMap order is not fixed, which does not matter because the reader puts each pair into
        // a map.
        for (Map.Entry<String, String> param : params.entrySet()) {
            dest.writeString(param.getKey());
            dest.writeString(param.getValue());
        }
        // A message whose only setting is a style with base 1 and inner 2 writes, after params,
        // the byte 1, the ints 1 and 2, and then four 0 bytes.
        dest.writeByte((byte) (notificationStyle != null ? 1 : 0));
        if (notificationStyle != null) {
            dest.writeInt(notificationStyle.getBaseStyle());
            dest.writeInt(notificationStyle.getInnerStyle());
        }
        dest.writeByte((byte) (timeDisplaySetting != null ? 1 : 0));
        if (timeDisplaySetting != null) {
            dest.writeByte((byte) (timeDisplaySetting.isTimeDisplay() ? 1 : 0));
            dest.writeString(timeDisplaySetting.getStartShowTime());
            dest.writeString(timeDisplaySetting.getEndShowTime());
        }
        dest.writeByte((byte) (brightRemindSetting != null ? 1 : 0));
        if (brightRemindSetting != null) {
            dest.writeByte((byte) (brightRemindSetting.getIsBrightRemind() ? 1 : 0));
        }
        dest.writeByte((byte) (advertisementOption != null ? 1 : 0));
        if (advertisementOption != null) {
            dest.writeString(advertisementOption.getAdPackage());
            dest.writeString(advertisementOption.getAdInstallPackage());
        }
        dest.writeByte((byte) (advanceSetting != null ? 1 : 0));
        if (advanceSetting != null) {
            AdvanceSetting.NotifyType type = advanceSetting.getNotifyType();
            dest.writeByte((byte) (type.isSound() ? 1 : 0));
            dest.writeByte((byte) (type.isLights() ? 1 : 0));
            dest.writeByte((byte) (type.isVibrate() ? 1 : 0));
            // A missing advanceSettingEx is written as a null sound title, so the reader always
            // finds the string it expects here.
            dest.writeString(advanceSettingEx == null ? null : advanceSettingEx.getSoundTitle());
        }
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild a MessageV3 from a Parcel, through the
     * protected constructor.
     */
    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    /**
     * Only the ids, upload package name, timestamp and throughMessage have setters; every other
     * field is fixed once parse or the Parcel has filled it.
     */
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getSeqId() { return seqId; }
    public void setSeqId(String seqId) { this.seqId = seqId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getPackageName() { return packageName; }
    public String getUploadDataPackageName() { return uploadDataPackageName; }
    public void setUploadDataPackageName(String name) { this.uploadDataPackageName = name; }
    public String getPushTimestamp() { return pushTimestamp; }
    public void setPushTimestamp(String pushTimestamp) { this.pushTimestamp = pushTimestamp; }
    public String getThroughMessage() { return throughMessage; }
    public void setThroughMessage(String throughMessage) { this.throughMessage = throughMessage; }
    public String getNotificationMessage() { return notificationMessage; }
    public int getClickType() { return clickType; }
    public String getActivity() { return activity; }
    public String getWebUrl() { return webUrl; }
    public String getUriPackageName() { return uriPackageName; }
    public int getNotifyId() { return notifyId; }
    public String getNotifyKey() { return notifyKey; }
    public boolean isDiscard() { return discard; }
    public long getDelayedReportMillis() { return delayedReportMillis; }
    /**
     * Returns the live map, not a copy, so changes made through it alter this message and what
     * writeToParcel sends.
     */
    public Map<String, String> getParams() { return params; }
    public NotificationStyle getNotificationStyle() { return notificationStyle; }
    public TimeDisplaySetting getTimeDisplaySetting() { return timeDisplaySetting; }
    public BrightRemindSetting getBrightRemindSetting() { return brightRemindSetting; }
    public AdvertisementOption getAdvertisementOption() { return advertisementOption; }
    public AdvanceSetting getAdvanceSetting() { return advanceSetting; }
    public AdvanceSettingEx getAdvanceSettingEx() { return advanceSettingEx; }

    @Override
    public String toString() {
        // "package" here shows the upload package name, not packageName.
        return "MessageV3{taskId=" + taskId + ", seqId=" + seqId + ", title=" + title + ", content=" + content
                + ", package=" + uploadDataPackageName + "}";
    }

    /** Show the message only between two times (milliseconds since the epoch, as text). */
    public static class TimeDisplaySetting {
        private final boolean timeDisplay;
        private final String startShowTime;
        private final String endShowTime;

        /**
         * Built by readJson from the timeDisplay object's on, start and end keys, or by the Parcel
         * constructor.
         */
        public TimeDisplaySetting(boolean timeDisplay, String startShowTime, String endShowTime) {
            this.timeDisplay = timeDisplay;
            this.startShowTime = startShowTime;
            this.endShowTime = endShowTime;
        }

        public boolean isTimeDisplay() { return timeDisplay; }
        public String getStartShowTime() { return startShowTime; }
        public String getEndShowTime() { return endShowTime; }
    }

    /** Show the message only while the screen is on. */
    public static class BrightRemindSetting {
        private final boolean brightRemind;

        /**
         * Built by readJson only when the brightRemind key is present, or by the Parcel
         * constructor.
         */
        public BrightRemindSetting(boolean brightRemind) {
            this.brightRemind = brightRemind;
        }

        public boolean getIsBrightRemind() { return brightRemind; }
    }

    /** An app advertised by the message: its package and the package whose install is reported. */
    public static class AdvertisementOption {
        private final String adPackage;
        private final String adInstallPackage;

        /**
         * readJson fills these from the ad object's package and installPackage keys, which become
         * "" when missing.
         */
        public AdvertisementOption(String adPackage, String adInstallPackage) {
            this.adPackage = adPackage;
            this.adInstallPackage = adInstallPackage;
        }

        public String getAdPackage() { return adPackage; }
        public String getAdInstallPackage() { return adInstallPackage; }
    }
}
