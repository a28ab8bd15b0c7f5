/*
 * Implements the seven lifecycle callbacks shown by handing each object argument to
 * Checks2.checkNotNull, with a message from StringDecoder.decode, and doing nothing else. No
 * fields are kept, so callbacks may arrive in any order or any number of times.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Lifecycle callbacks that only verify their arguments are non-null.
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is left unchecked because the framework passes null for it when the
        // activity starts fresh.
        Checks2.checkNotNull(activity, apkmanager.stringen.v1.StringDecoder.decode("").intern());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Checks2.checkNotNull(activity, apkmanager.stringen.v1.StringDecoder.decode("").intern());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Checks2.checkNotNull(activity, apkmanager.stringen.v1.StringDecoder.decode("").intern());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Checks2.checkNotNull(activity, apkmanager.stringen.v1.StringDecoder.decode("").intern());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Checks2.checkNotNull(activity, apkmanager.stringen.v1.StringDecoder.decode("").intern());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Checks2.checkNotNull(activity, apkmanager.stringen.v1.StringDecoder.decode("").intern());
        // Unlike the other callbacks, this one also checks its Bundle, which the framework
        // supplies for saving state.
        Checks2.checkNotNull(outState, apkmanager.stringen.v1.StringDecoder.decode("").intern());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // No reference to the activity is held, so there is nothing to release here.
        Checks2.checkNotNull(activity, apkmanager.stringen.v1.StringDecoder.decode("").intern());
    }
}
