/*
 * The single Provider answering with System.nanoTime, which suits measuring intervals, not telling
 * wall-clock time.
 */
package unnamed;

// The system's monotonic clock.
public final class SystemProvider implements Provider {
    public static final SystemProvider INSTANCE = new SystemProvider();

    private SystemProvider() {
    }

    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}
