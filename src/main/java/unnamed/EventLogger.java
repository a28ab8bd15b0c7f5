package unnamed;

import android.util.Log;

/** Logs audio routing events. */
public class EventLogger {
    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}
