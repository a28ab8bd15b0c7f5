package unnamed;

import android.app.Application;

import apkmanager.stringen.v1.StringDecoder;

public final class ActivityCallbacksRegistration {
    public final Application application;

    public final Application.ActivityLifecycleCallbacks callbacks;

    public ActivityCallbacksRegistration(Application application, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        xf0.e(application, StringDecoder.decode("").intern());
        xf0.e(activityLifecycleCallbacks, StringDecoder.decode("").intern());
        this.application = application;
        this.callbacks = activityLifecycleCallbacks;
    }

    public final void unregister() {
        this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
    }
}
