/*
 * Asks Android for the camera permission and reports the outcome once through ResultCallback, with
 * null code and description meaning granted. When the permission is already held, the callback
 * fires at once. Otherwise a listener is added through PermissionCallbacks before
 * requestPermissions is called, so it is in place when the activity forwards the result.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import io.flutter.plugin.common.PluginRegistry;

/** Asks for the camera permission and answers with no error when it is granted. */
public final class PermissionManager {
    public static final int REQUEST_CODE = 9796;

    /** Where the permission result listener is added; the plugin hands in its activity's. */
    public interface PermissionCallbacks {
        void addListener(ResultListener listener);
    }

    public interface ResultListener extends PluginRegistry.RequestPermissionsResultListener {
    }

    public interface ResultCallback {
        void onResult(String errorCode, String errorDescription);
    }

    public void requestCameraPermission(Activity activity, PermissionCallbacks callbacks, ResultCallback callback) {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(null, null);
            return;
        }
        // A one-element array so the lambda can change it. After the first matching result, later
        // ones return false and never reach the callback again.
        final boolean[] answered = {false};
        callbacks.addListener((requestCode, permissions, grantResults) -> {
            if (answered[0] || requestCode != REQUEST_CODE) {
                return false;
            }
            answered[0] = true;
            // An empty grantResults array is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onResult(null, null);
            } else {
                callback.onResult("cameraPermission", "Camera permission not granted");
            }
            return true;
        });
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }
}
