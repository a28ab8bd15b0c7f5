/*
 * Holds the statistics switches, upload intervals and size limit. Values are set through
 * ConfigBuilder, whose fields use -1 to mean "not set". build() goes through a byte-marker
 * constructor to the private constructor, which resolves each unset value to its default. The
 * defaults are enabled, events and perf off, a 24-hour interval, and 1024*1024 for maxFileSize.
 */
package com.xiaomi.stat.data;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.xiaomi.push.aq;

public final class StatConfig {
    public boolean enabled = true;
    public boolean eventEnabled = false;
    /**
     * The intervals are in seconds: 3600 * 24 = 86400, one day.
     */
    public long eventInterval = 3600 * 24;
    public long maxFileSize = 1024 * 1024;
    public boolean perfEnabled = false;
    public long perfInterval = 3600 * 24;
    private String packageName;

    /**
     * The int flags are tri-state: -1 is unset, 0 is false and 1 is true. The long fields use -1
     * for unset, and a null packageName means unset.
     */
    public static final class ConfigBuilder {
        public long eventInterval;
        public int eventEnabled;
        public long maxFileSize;
        public String packageName;
        public long perfInterval;
        public int perfEnabled;
        public int enabled;

        public ConfigBuilder() {
            enabled = -1;
            eventEnabled = -1;
            perfEnabled = -1;
            packageName = null;
            maxFileSize = -1;
            eventInterval = -1;
            perfInterval = -1;
        }

        public final StatConfig build(Context context) {
            // The byte argument only selects the public constructor, which forwards to the private
            // one.
            return new StatConfig(context, this, (byte) 0);
        }

        public final ConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled ? 1 : 0;
            return this;
        }

        public final ConfigBuilder setEventEnabled(boolean eventEnabled) {
            this.eventEnabled = eventEnabled ? 1 : 0;
            return this;
        }

        public final ConfigBuilder setPerfEnabled(boolean perfEnabled) {
            this.perfEnabled = perfEnabled ? 1 : 0;
            return this;
        }
    }

    @Override
    public final String toString() {
        // The textual form interleaves each field with a label string from H001575f1 and closes
        // with '}'.
        StringBuilder sb = new StringBuilder(H001575f1._se_v1("").intern());
        sb.append(this.enabled);
        sb.append(H001575f1._se_v1("").intern());
        sb.append(this.packageName);
        sb.append('\'');
        sb.append(H001575f1._se_v1("").intern()).append(this.maxFileSize);
        sb.append(H001575f1._se_v1("").intern()).append(this.eventEnabled);
        sb.append(H001575f1._se_v1("").intern()).append(this.perfEnabled);
        sb.append(H001575f1._se_v1("").intern()).append(this.eventInterval);
        sb.append(H001575f1._se_v1("").intern()).append(this.perfInterval);
        sb.append('}');
        return sb.toString();
    }

    private StatConfig() {
    }

    // Builder values of -1 (or an empty package name) fall back to the defaults.
    private StatConfig(Context context, ConfigBuilder configBuilder) {
        // Only an explicit 0 disables the config; unset (-1) and 1 both give true.
        if (configBuilder.enabled == 0) {
            enabled = false;
        } else {
            enabled = true;
        }
        // An empty or null builder package name falls back to aq.a(context).
        packageName = !TextUtils.isEmpty(configBuilder.packageName) ? configBuilder.packageName : aq.a(context);
        // The test is > -1, so an explicit 0 is kept; for example, maxFileSize 0 stays 0 while -1
        // becomes 1048576.
        maxFileSize = configBuilder.maxFileSize > -1 ? configBuilder.maxFileSize : (1024 * 1024);
        eventInterval = configBuilder.eventInterval > -1 ? configBuilder.eventInterval : (3600 * 24);
        perfInterval = configBuilder.perfInterval > -1 ? configBuilder.perfInterval : (3600 * 24);
        // The condition reduces to eventEnabled == 1, so unset (-1) gives false, unlike enabled,
        // which defaults to true.
        if (!(configBuilder.eventEnabled == 0 || configBuilder.eventEnabled != 1)) {
            eventEnabled = true;
        }else{
            eventEnabled = false;
        }
        if (!(configBuilder.perfEnabled == 0 || configBuilder.perfEnabled != 1)) {
            perfEnabled = true;
        }else{
            perfEnabled = false;
        }
    }

    /**
     * Public entry used by ConfigBuilder.build.
     */
    public StatConfig(Context context, ConfigBuilder configBuilder, byte marker) {
        this(context, configBuilder);
    }
}
