package unnamed;

// Holds the helpers' log object under the name the selector reads.
public final class Diagnostics {
    public static final VerifyLogger logger = VerifyLogger.instance;

    private Diagnostics() {
    }
}
