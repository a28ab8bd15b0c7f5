package unnamed;

// Hears a call's events, handed on to OkHttp's EventListener; NONE hears none.
public final class EventListener {
    public static final EventListener NONE = new EventListener(okhttp3.EventListener.NONE);

    public final okhttp3.EventListener delegate;

    public EventListener(okhttp3.EventListener delegate) {
        this.delegate = delegate;
    }

    public static Factory factory(final EventListener listener) {
        return call -> listener;
    }

    public interface Factory {
        EventListener create(Call2 call);
    }
}
