/*
 * Wraps a possibly null Intent so callers can read its action and extras without null checks. The
 * typed extra getters return the caller's default when no intent is held or when the platform read
 * throws, logging the failure through a.
 */
package com.huawei.updatesdk.intent;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.a;

public final class SafeIntent {
    private Intent intent;

    private SafeIntent(Intent intent) {
        this.intent = intent;
    }

    public static SafeIntent wrap(Intent intent) {
        return new SafeIntent(intent);
    }

    public int getIntExtra(String str, int i) {
        if (!hasIntent()) {
            return i;
        }
        // Any exception thrown while reading extras is absorbed here, and the default is returned
        // instead.
        try {
            return this.intent.getIntExtra(str, i);
        } catch (Exception e) {
            a.a(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return i;
        }
    }

    public String getAction() {
        String action = "";
        if (hasIntent()) {
            String intentAction = this.intent.getAction();
            if (intentAction != null) {
                action = intentAction;
            }
        }
        return action;
    }

    public String getStringExtra(String str) {
        if (!hasIntent()) {
            return "";
        }
        try {
            // Only the missing-intent and exception paths yield an empty string. An absent key
            // still returns null from Intent.
            return this.intent.getStringExtra(str);
        } catch (Exception e) {
            a.a(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return "";
        }
    }

    public boolean getBooleanExtra(String str, boolean z) {
        if (!hasIntent()) {
            return z;
        }
        try {
            return this.intent.getBooleanExtra(str, z);
        } catch (Exception e) {
            a.a(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return z;
        }
    }

    /**
     * The default arrives as an int and is widened to long, so a default beyond the int range
     * cannot be passed.
     */
    public long getLongExtra(String str, int i) {
        if (!hasIntent()) {
            return i;
        }
        try {
            return this.intent.getLongExtra(str, (long) i);
        } catch (Exception e) {
            a.a("", StringDecoder.decode("").intern());
            return (long) i;
        }
    }

    public Bundle getExtras() {
        // Unlike the extra getters, this returns null when no intent is held and does not catch
        // exceptions.
        return hasIntent() ? this.intent.getExtras() : null;
    }

    public Intent getIntent() {
        // Returns the wrapped intent itself, which may be null.
        return this.intent;
    }

    public boolean hasIntent() {
        return this.intent != null;
    }
}
