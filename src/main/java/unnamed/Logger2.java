package unnamed;

// The helpers' log under a second name: hands on to LogHelper.
public final class Logger2 {
    private Logger2() {
    }

    public static void d(String tag, String message) {
        LogHelper.debug(tag, message);
    }

    public static void debug(String tag, String message) {
        LogHelper.debug(tag, message);
    }

    public static void log(String tag, String message) {
        LogHelper.info(tag, message);
    }

    public static void error(String tag, String message) {
        LogHelper.error(tag, message);
    }
}
