/*
 * Holds an Application together with one set of activity lifecycle callbacks so those exact
 * callbacks can be detached later; both references are null-checked when the object is
 * constructed, and it never registers the callbacks itself.
 */
package unnamed;

import android.app.Application;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityCallbacksRegistration {
    public final Application application;

    public final Application.ActivityLifecycleCallbacks callbacks;

    public ActivityCallbacksRegistration(Application application, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode("").intern());
        Intrinsics.checkNotNullParameter(activityLifecycleCallbacks, StringDecoder.decode("").intern());
        this.application = application;
        this.callbacks = activityLifecycleCallbacks;
    }

    /**
     * Removes the same callbacks object that was passed to the constructor; registering it
     * beforehand is up to the caller.
     */
    public final void unregister() {
        this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
    }
}
