package com.igexin.push.core.launch;

/** A task that wakes the app through PushActivity: its id and the push task id it belongs to. */
public class WakeupTask {
    private final Long id;
    private final String key;

    public WakeupTask(Long id, String key) {
        this.id = id;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
