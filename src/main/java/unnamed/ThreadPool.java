package unnamed;

// A pool handle with a fixed task mode.
public final class ThreadPool implements PoolHandle {
    private final int taskMode;

    public ThreadPool(int taskMode) {
        this.taskMode = taskMode;
    }

    @Override
    public int getTaskMode() {
        return taskMode;
    }
}
