package unnamed;

// A session as MapConverter reads it: its details, or null.
public final class SessionInfo {
    private final SessionDetails details;

    public SessionInfo(SessionDetails details) {
        this.details = details;
    }

    public SessionDetails getDetails() {
        return details;
    }
}
