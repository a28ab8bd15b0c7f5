package unnamed;

// Hears a call's events, handed on to OkHttp's EventListener; a hears none.
public final class EventListener {
    public static final EventListener a = new EventListener(okhttp3.EventListener.NONE);

    public final okhttp3.EventListener delegate;

    public EventListener(okhttp3.EventListener delegate) {
        this.delegate = delegate;
    }

    public static Factory l(final EventListener listener) {
        return call -> listener;
    }

    public interface Factory {
        EventListener create(Call2 call);
    }
}
