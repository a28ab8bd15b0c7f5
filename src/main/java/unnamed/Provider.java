package unnamed;

// A source of monotonic time.
public interface Provider {
    long nanoTime();
}
