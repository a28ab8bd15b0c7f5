/*
 * Sets process-wide defaults once, when the class is initialized. A size, a worker count, a buffer
 * cap and a timeout are each read through ConfigReader with a built-in fallback, and two pool
 * handles are created at levels 0 and 1.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.TimeUnit;

public final class CacheDefaults {

    // region DEFAULT SETTINGS

    public final static long defaultSize;

    public final static int workerCount;

    public final static int maxBufferSize;

    public final static long timeoutNanos;

    static {
        // Fallback for the worker count: the larger of cores() and 2, so at least two.
        final int minWorkers = NumberUtil.max(ConfigReader.cores(), 2);

        // The trailing mask and null select the defaulted parameters of each reader call
        defaultSize = ConfigReader.readLong(StringDecoder._se_v1("").intern(), 100000L, 0L, 0L, 12, null);
        workerCount = ConfigReader.readInt(StringDecoder._se_v1("").intern(), minWorkers, 1, 0, 8, null);
        maxBufferSize = ConfigReader.readInt(StringDecoder._se_v1("").intern(), 2097150, 0, 2097150, 4, null);
        // The setting is read in seconds, so the fallback of 60 becomes 60,000,000,000
        // nanoseconds.
        timeoutNanos = TimeUnit.SECONDS.toNanos(ConfigReader.readLong(StringDecoder._se_v1("").intern(), 60L, 0L, 0L, 12, null));
    }

    @SuppressWarnings("CanBeFinal")
    public static Provider provider = SystemProvider.INSTANCE;

    public static final PoolHandle lowPriorityPool, highPriorityPool;

    static {
        lowPriorityPool = new ThreadPool(0);
        highPriorityPool = new ThreadPool(1);
    }

    // endregion
}
