package unnamed;

// The helpers' log as an object (the verifier and the selector hold one): hands on to LogHelper.
public final class VerifyLogger {
    public static final VerifyLogger instance = new VerifyLogger();

    public void log(String tag, String message) {
        LogHelper.info(tag, message);
    }

    public void warn(String tag, String message) {
        LogHelper.warn(tag, message);
    }

    public void logError(String tag, String message, Throwable throwable) {
        LogHelper.error(tag, message, throwable);
    }
}
