package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/** Executors that run their tasks on a {@link Handler}'s thread. */
public final class HandlerExecutors {
    private HandlerExecutors() {
    }

    public static Executor fromHandler(Handler handler) {
        return command -> {
            if (!handler.post(command)) {
                throw new RejectedExecutionException(handler + " is shutting down");
            }
        };
    }
}
