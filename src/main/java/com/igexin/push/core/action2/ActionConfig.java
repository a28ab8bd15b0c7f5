/*
 * Holds the settings of one push action as mutable public fields on top of BaseActionBean, with
 * defaults filled in by the no-argument constructor. Callers read and write the fields directly.
 * Apart from the constructor, setMaxCount is the only public method and the only place a value is
 * range-checked, so a write straight to maxCount skips that check. The three enable flags, active
 * and visible start true, maxCount starts at 3 and delayMode at 1. Fields the constructor leaves
 * alone keep Java's zero, false or null.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionConfig extends BaseActionBean {
    public String actionId;
    public String doActionId;
    public boolean enableFirst;
    public boolean enableSecond;
    public boolean enableThird;
    public String host;
    public boolean cancelled;
    public String path;
    public String tag;
    public String label;
    public int priority;
    /**
     * Kept within 0..4 only when set through setMaxCount. The constructor's default of 3 equals
     * that method's fallback, so an out-of-range request leaves a fresh object's value unchanged.
     */
    public int maxCount;
    public int retryCount;
    /**
     * Starts false from Java's default. markFinished is the only method that changes it, and
     * nothing in this class sets it back to false except a direct field write.
     */
    public boolean finished;
    public int level;
    public String title;
    public String content;
    /**
     * Starts at 1; setDelayMode stores any int without checking it.
     */
    public int delayMode;
    public String token;
    public String url;
    public String body;
    public int flags;
    public String key;
    public String payload;
    public boolean active;
    public int timeoutSeconds;
    public int interval;
    public boolean visible;

    /**
     * The explicit null and zero assignments match Java's defaults. actionId, path, title,
     * retryCount and finished are not assigned here and stay null, 0 or false.
     */
    public ActionConfig() {
        this.enableFirst = true;
        this.enableSecond = true;
        this.enableThird = true;
        this.tag = null;
        this.label = null;
        this.priority = 0;
        // The chained assignment gives host and doActionId the same interned string, so they
        // compare equal, even with ==, until one of them is changed.
        this.host = this.doActionId = StringDecoder.decode("").intern();
        this.maxCount = 3;
        this.level = 0;
        // content starts as an empty string rather than null, so getContent returns non-null on a
        // fresh object, unlike getTitle.
        this.content = "";
        this.delayMode = 1;
        this.token = null;
        this.cancelled = false;
        this.url = null;
        this.body = null;
        this.flags = 0;
        this.key = null;
        this.payload = null;
        this.active = true;
        this.visible = true;
        this.timeoutSeconds = 0;
        this.interval = 0;
    }

    private boolean isThirdEnabled() {
        return this.enableThird;
    }

    private int getLevel() {
        return this.level;
    }

    private String getContent() {
        return this.content;
    }

    private void setConfigDoActionId(String doActionId) {
        this.doActionId = doActionId;
    }

    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private boolean isFinished() {
        return this.finished;
    }

    private void markFinished() {
        this.finished = true;
    }

    private void setDelayMode(int mode) {
        this.delayMode = mode;
    }

    private void setHost(String host) {
        this.host = host;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
    }

    private String getConfigDoActionId() {
        return this.doActionId;
    }

    private void setFlags(int flags) {
        this.flags = flags;
    }

    private void setToken(String token) {
        this.token = token;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    private String getHost() {
        return this.host;
    }

    private void setInterval(int interval) {
        this.interval = interval;
    }

    private void setBody(String body) {
        this.body = body;
    }

    private void setFirstEnabled(boolean enable) {
        this.enableFirst = enable;
    }

    private int getMaxCount() {
        return this.maxCount;
    }

    private void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    private void setPayload(String payload) {
        this.payload = payload;
    }

    private void setSecondEnabled(boolean enable) {
        this.enableSecond = enable;
    }

    private int getDelayMode() {
        return this.delayMode;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setThirdEnabled(boolean enable) {
        this.enableThird = enable;
    }

    private String getToken() {
        return this.token;
    }

    private void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private void setConfigActionId(String actionId) {
        this.actionId = actionId;
    }

    private void setLevel(int level) {
        this.level = level;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private boolean isCancelled() {
        return this.cancelled;
    }

    private String getBody() {
        return this.body;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private int getFlags() {
        return this.flags;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private String getPayload() {
        return this.payload;
    }

    private void setKey(String key) {
        this.key = key;
    }

    private void setPath(String path) {
        this.path = path;
    }

    private boolean isVisible() {
        return this.visible;
    }

    private int getInterval() {
        return this.interval;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private String getUrl() {
        return this.url;
    }

    private String getConfigActionId() {
        return this.actionId;
    }

    private String getTitle() {
        return this.title;
    }

    private String getTag() {
        return this.tag;
    }

    private String getLabel() {
        return this.label;
    }

    private String getKey() {
        return this.key;
    }

    private boolean isActive() {
        return this.active;
    }

    private int getTimeoutSeconds() {
        return this.timeoutSeconds;
    }

    private int getPriority() {
        return this.priority;
    }

    private String getPath() {
        return this.path;
    }

    private int getRetryCount() {
        return this.retryCount;
    }

    private boolean isFirstEnabled() {
        return this.enableFirst;
    }

    private boolean isSecondEnabled() {
        return this.enableSecond;
    }

    // Values outside 0..4 fall back to 3.
    public final void setMaxCount(int maxCount) {
        // For example, 7 and -1 become 3, while 0 and 4 are stored as given.
        if (maxCount > 4 || maxCount < 0) {
            maxCount = 3;
        }
        this.maxCount = maxCount;
    }
}
