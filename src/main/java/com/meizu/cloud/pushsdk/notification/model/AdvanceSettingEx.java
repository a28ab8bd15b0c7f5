/*
 * Holds one sound name as a mutable string; no check or link to a sound resource happens here.
 */
package com.meizu.cloud.pushsdk.notification.model;

/** The notification's sound name. */
public class AdvanceSettingEx {
    private String soundTitle;

    public AdvanceSettingEx(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }
}
