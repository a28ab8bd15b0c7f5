package com.vivo.push.model;

/** The push service app as the client sees it. */
public final class ClientSettings {
    private final String packageName;
    private final boolean disabled;

    public ClientSettings(String packageName, boolean disabled) {
        this.packageName = packageName;
        this.disabled = disabled;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isDisabled() {
        return this.disabled;
    }
}
