/*
 * Decides whether an incoming MessageV3 matches a filter rule given as a JSON string. matches
 * first turns the string into a PushFilterRule through parseRule. It then rejects the message if
 * the rule has expired or if its title, content or task id does not fit, and finally checks a
 * target against the part of the message chosen by the rule type. Each failed check logs an error
 * and returns false. RuleExtra separately parses a label, summary and detail from another JSON
 * string, and extractMessageValue pulls one string value out of a message's notification JSON.
 */
package com.meizu.cloud.pushsdk.handler.rule;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushFilterRule {
    /**
     * Expiry in seconds since the epoch, compared against the current time in milliseconds divided
     * by 1000; it stays 0 when the rule JSON lacks it.
     */
    private int expireTime;
    /**
     * The sentinel "-1" means the rule accepts any task id.
     */
    private String taskId = String.valueOf(-1);
    /**
     * Empty title and content match every message, since String.contains with an empty argument is
     * always true.
     */
    private String title = "";
    private String content = "";
    /**
     * Type -1 is the unset value and makes matches reject the message.
     */
    private int type = -1;
    private String target = "";

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getType() {
        return this.type;
    }

    public String getTarget() {
        return this.target;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + expireTime
                + StringDecoder.decode("").intern() + taskId + ""
                + StringDecoder.decode("").intern() + title + ""
                + StringDecoder.decode("").intern() + content + ""
                + StringDecoder.decode("").intern() + type
                + StringDecoder.decode("").intern() + target + "";
    }


    /**
     * Parses an optional JSON string into label, summary and detail. A null or empty string leaves
     * all three null. A JSONException keeps the fields already set before it and logs an error.
     */
    public static class RuleExtra {
        public String label;
        public String summary;
        public String detail;

        public RuleExtra(String filterExtra) {
            String KEY_RULE_LABEL = StringDecoder.decode("").intern();
            String KEY_RULE_SUMMARY = StringDecoder.decode("").intern();
            String KEY_RULE_DETAIL = StringDecoder.decode("").intern();
            if (!TextUtils.isEmpty(filterExtra)) {
                try {
                    JSONObject jsonObject = new JSONObject(filterExtra);
                    if (!jsonObject.isNull(KEY_RULE_LABEL)) {
                        setLabel(jsonObject.getString(KEY_RULE_LABEL));
                    }
                    if (!jsonObject.isNull(KEY_RULE_SUMMARY)) {
                        setSummary(jsonObject.getString(KEY_RULE_SUMMARY));
                    }
                    if (!jsonObject.isNull(KEY_RULE_DETAIL)) {
                        setDetail(jsonObject.getString(KEY_RULE_DETAIL));
                    }
                } catch (JSONException e) {
                    DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
                }
            }
        }

        public String getDetail() {
            return this.detail;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("").intern() + this.label + ""
                    + StringDecoder.decode("").intern() + this.summary + ""
                    + StringDecoder.decode("").intern() + this.detail + "";
        }
    }

    /**
     * Returns null when the notification message is null or empty. Otherwise it looks for the
     * value in an object nested two levels deep, and a missing level or other JSON error is logged
     * and falls through to the finally block.
     */
    public static String extractMessageValue(MessageV3 messageV3) {
        String msgkey = StringDecoder.decode("").intern();
        String valuekey = StringDecoder.decode("").intern();
        String value = null;
        String TAG = StringDecoder.decode("").intern();
        String messageStr = messageV3.getNotificationMessage();
        if(!TextUtils.isEmpty(messageStr)){
            try {
                JSONObject messageJson = new JSONObject(messageStr);
                messageJson = messageJson.getJSONObject(StringDecoder.decode("").intern());
                if (!messageJson.isNull(msgkey)) {
                    JSONObject extraJson = messageJson.getJSONObject(msgkey);
                    if (!extraJson.isNull(valuekey)) {
                        value = extraJson.getString(valuekey);
                    }
                }
            } catch (JSONException e) {
                DebugLogger.e(TAG, StringDecoder.decode("").intern() + e.getMessage());
            } finally {
                // Fall back to a top-level value when the nested lookup found none
                if (TextUtils.isEmpty(value)) {
                    try {
                        // Any failure here, such as the key being absent at the top level too, is
                        // ignored and leaves value as it was, so the result may still be null or
                        // empty.
                        value = new JSONObject(messageStr).getString(valuekey);
                    } catch (Exception e) {
                    }
                }
            }
        }
        DebugLogger.i(TAG, StringDecoder.decode("").intern() + value);
        return value;
    }

    /**
     * Checks run in a fixed order and the first failure wins: expiry, title, content, task id,
     * then type and target. For example, a rule expiring at 1000 and evaluated when the clock
     * reads 2000 seconds is rejected before any text is compared.
     */
    public static boolean matches(String strategy, MessageV3 messageV3) {
        PushFilterRule rule = parseRule(strategy);
        String TAG = StringDecoder.decode("").intern();
        DebugLogger.e(TAG, StringDecoder.decode("").intern() + rule);
        // An unparseable strategy leaves the expiry at 0, so the rule counts as expired for any
        // current time after the epoch.
        long now = System.currentTimeMillis() / 1000;
        if (now > rule.getExpireTime()) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        }
        if (!messageV3.getTitle().contains(rule.getTitle())) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        } else if (!messageV3.getContent().contains(rule.getContent())) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        } else if (String.valueOf(-1).equals(rule.getTaskId())
                || rule.getTaskId().equals(messageV3.getTaskId())) {
        } else {
            DebugLogger.e(TAG, StringDecoder.decode("").intern());
            return false;
        }
        // Type 1 tests the message's activity, 2 its web URL and 3 its self-defined content
        // against the target. Types other than -1, 1, 2 and 3 accept the message without any
        // target check.
        switch (rule.getType()) {
            case -1:
                DebugLogger.e(TAG, StringDecoder.decode("").intern());
                return false;
            case 1:
                if (!messageV3.getActivity().contains(rule.getTarget())) {
                    DebugLogger.e(TAG, StringDecoder.decode("").intern());
                    return false;
                }
                return true;
            case 2:
                if (!messageV3.getWebUrl().contains(rule.getTarget())) {
                    DebugLogger.e(TAG, StringDecoder.decode("").intern());
                    return false;
                }
                return true;
            case 3:
                // The self-defined content comes from converting the message to MzPushMessage
                // rather than from MessageV3 directly.
                MzPushMessage mzPushMessage = MzPushMessage.fromMessageV3(messageV3);
                if (!mzPushMessage.getSelfDefineContentString().contains(rule.getTarget())) {
                    DebugLogger.e(TAG, StringDecoder.decode("").intern());
                    return false;
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Never returns null. Each key that is present and non-null overrides the matching default.
     * Any exception, including a malformed string, stops parsing, keeps the fields set so far and
     * logs an error.
     */
    private static PushFilterRule parseRule(String strategy) {
        String EXPIRE = StringDecoder.decode("").intern();
        String TASK_ID = StringDecoder.decode("").intern();
        String TITLE = StringDecoder.decode("").intern();
        String CONTENT = StringDecoder.decode("").intern();
        String TYPE = StringDecoder.decode("").intern();
        String TARGET = StringDecoder.decode("").intern();
        PushFilterRule rule = new PushFilterRule();
        try {
            JSONObject jsonObject = new JSONObject(strategy);
            if (!jsonObject.isNull(EXPIRE)) {
                rule.setExpireTime(jsonObject.getInt(EXPIRE));
            }
            if (!jsonObject.isNull(TASK_ID)) {
                rule.setTaskId(jsonObject.getString(TASK_ID));
            }
            if (!jsonObject.isNull(TITLE)) {
                rule.setTitle(jsonObject.getString(TITLE));
            }
            if (!jsonObject.isNull(CONTENT)) {
                rule.setContent(jsonObject.getString(CONTENT));
            }
            if (!jsonObject.isNull(TYPE)) {
                rule.setType(jsonObject.getInt(TYPE));
            }
            if (!jsonObject.isNull(TARGET)) {
                rule.setTarget(jsonObject.getString(TARGET));
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
        return rule;
    }
}
