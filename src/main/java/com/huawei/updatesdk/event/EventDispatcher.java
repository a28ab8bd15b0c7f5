/*
 * Fans out completion, error and cancel notifications to registered listeners through one shared
 * DispatchTarget. The singleton's notify methods tag each outcome with an integer id (1 complete,
 * 0 error, 2 cancel) and pass it with the intent to dispatch, which calls every registered
 * listener in the order it was added. Listeners register and unregister through getDispatcher().
 * All three list operations lock the same list, so a thread adding or removing a listener waits
 * until any dispatch in progress has finished.
 */
package com.huawei.updatesdk.event;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {

    private static EventDispatcher instance = new EventDispatcher();

    /**
     * Static, so every caller of getDispatcher and every notify call share one listener list.
     */
    private static DispatchTarget dispatcher = new DispatchTarget() {

        // Guarded by its own monitor, and holds each listener at most once, in registration order.
        private final List<EventListener> listeners = new ArrayList<>();

        @Override
        public void dispatch(int id, SafeIntent intent) {
            synchronized (listeners) {
                for (EventListener listener : listeners) {
                    listener.onEvent(id, intent);
                }
            }
        }

        @Override
        public void addListener(EventListener listener) {
            synchronized (listeners) {
                // Null listeners are dropped here, and this is the only path into the list, so
                // dispatch never meets a null entry.
                if (listener == null) {
                    return;
                }
                // Registering the same listener twice is a no-op, so it still receives each event
                // once.
                if (!listeners.contains(listener)) {
                    try {
                        listeners.add(listener);
                    } catch (UnsupportedOperationException unsupported) {
                        a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    } catch (ClassCastException cause) {
                        a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    } catch (IllegalArgumentException e1) {
                        a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    }
                }
            }
        }

        @Override
        public void removeListener(EventListener listener) {
            synchronized (listeners) {
                try {
                    // Removing a listener that was never added leaves the list unchanged.
                    listeners.remove(listener);
                } catch (UnsupportedOperationException unsupported) {
                    a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                }
            }
        }
    };

    private EventDispatcher() {
    }

    public static DispatchTarget getDispatcher() {
        return dispatcher;
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void notifyComplete(SafeIntent intent) {
        dispatcher.dispatch(1, intent);
    }

    public void notifyError(SafeIntent intent) {
        dispatcher.dispatch(0, intent);
    }

    public void notifyCancel(SafeIntent intent) {
        dispatcher.dispatch(2, intent);
    }
}
