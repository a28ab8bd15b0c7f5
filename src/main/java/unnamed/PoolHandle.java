package unnamed;

// The kind of pool a task runs on: 0 non-blocking, 1 may block.
public interface PoolHandle {
    int getTaskMode();
}
