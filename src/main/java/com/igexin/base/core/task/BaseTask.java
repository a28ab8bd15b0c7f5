package com.igexin.base.core.task;

/** A pooled task whose work is run(); getType() tells the kinds apart. */
public abstract class BaseTask extends ScheduledTask {
    private final int kind;

    public BaseTask(int kind) {
        this.kind = kind;
    }

    public void run() {
    }

    @Override
    public final void executeTask() throws Exception {
        run();
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public int getType() {
        return kind;
    }
}
