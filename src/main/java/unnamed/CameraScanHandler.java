/*
 * Registers itself as the handler of a Flutter method channel, whose name comes from
 * StringDecoder, when constructed, and serves calls through an RScanCamera kept in scanner. Each
 * call name maps to an action number from 0 to 7, and unknown names get notImplemented. Action 5
 * asks PermissionManager for camera permission. Only when no error code comes back does startScan
 * build a new RScanCamera on a fresh surface texture and its event channel. The other actions use
 * scanner only if it exists and reply at once, so they can be answered before any scan has
 * started.
 */
package unnamed;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;

import apkmanager.stringen.v1.StringDecoder;

import com.rhyme.r_scan.RScanCamera.RScanCamera;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

public class CameraScanHandler implements MethodChannel.MethodCallHandler {

    public final Activity activity;
    public final BinaryMessenger messenger;
    public final TextureRegistry textureRegistry;
    public final PermissionManager permissions;
    public final PermissionManager.PermissionCallbacks permissionCallbacks;
    /**
     * Null until a granted action 5 runs startScan, and each later action 5 replaces it, so every
     * use below checks it for null first.
     */
    public RScanCamera scanner;

    public CameraScanHandler(final Activity activity, final BinaryMessenger messenger,
                             final PermissionManager permissions, PermissionManager.PermissionCallbacks permissionCallbacks,
                             final TextureRegistry textureRegistry) {
        this.activity = activity;
        this.messenger = messenger;
        this.permissions = permissions;
        this.permissionCallbacks = permissionCallbacks;
        this.textureRegistry = textureRegistry;

        // Calls can arrive as soon as the constructor returns, before any scanner exists.
        final MethodChannel mc = new MethodChannel(messenger, StringDecoder._se_v1("").intern());
        mc.setMethodCallHandler(this);

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;

        // the method name is matched by its hash code first, then compared in full
        int action = -1;
        switch (method.hashCode()) {
            case -2129330689:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 0;
                }
                break;
            case -2037208347:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 1;
                }
                break;
            case -1157064963:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 2;
                }
                break;
            case -896368766:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 3;
                }
                break;
            case 391927665:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 4;
                }
                break;
            case 871091088:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 5;
                }
                break;
            case 1671767583:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 6;
                }
                break;
            case 1714778527:
                if (method.equals(StringDecoder._se_v1("").intern())) {
                    action = 7;
                }
                break;
            default:
                break;
        }

        switch (action) {
            case 5:
                // Any scanner left from an earlier action 5 has q called on it before the
                // permission request, and it is replaced later in startScan.
                if (scanner != null) {
                    scanner.q();
                }
                // The reply is deferred: result is captured by the lambda and answered only in
                // handlePermissionResult, once the permission outcome arrives.
                this.permissions.requestCameraPermission(activity, this.permissionCallbacks, (s, s1)
                        -> CameraScanHandler.this.handlePermissionResult(call, result, s, s1));
                break;

            case 1:
                try {
                    // Action 1 needs no scanner and replies with whatever RScanCamera.a.b returns
                    // for the activity.
                    result.success(com.rhyme.r_scan.RScanCamera.a.b(activity));
                } catch (Exception e) {
                    handleError(e, result);
                }
                break;

            case 3: {
                // The argument is a boxed Boolean, and the comparison with Boolean.TRUE turns a
                // missing (null) argument into false.
                Boolean pause = call.argument(StringDecoder._se_v1("").intern());

                if (scanner != null) {
                    scanner.y(pause == Boolean.TRUE);

                    // Replies true whether or not a scanner exists.
                    result.success(true);
                } else {
                    result.success(true);
                }
                break;
            }
            case 0: {
                if (scanner != null) {
                    scanner.B();
                }
                result.success(null);
                break;
            }
            case 7: {
                if (scanner != null) {
                    scanner.C();
                }
                result.success(null);

                break;
            }
            case 4: {
                // As with pause, a null or absent argument counts as false.
                final Boolean isOpen = call.argument(StringDecoder._se_v1("").intern());

                if (scanner != null) {
                    try {
                        scanner.u(isOpen == Boolean.TRUE);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }

                    result.success(true);
                } else {
                    result.success(true);
                }
                break;
            }
            case 6: {
                if (scanner != null) {
                    scanner.t();
                }
                result.success(null);
                break;
            }
            case 2:
                if (scanner != null) {
                    // Action 2 replies with scanner.w(), or with false when there is no scanner.
                    result.success(scanner.w());
                } else {
                    result.success(false);
                }
                break;

            default:
                result.notImplemented();
        }
    }

    /**
     * A null errorCode means permission was granted, and the scan is started. Otherwise the code
     * and description go back to Flutter unchanged as this call's error.
     */
    private void handlePermissionResult(MethodCall call, MethodChannel.Result result, String errorCode, String errorDescription) {
        if (errorCode == null) {
            try {
                startScan(call, result);
            } catch (Exception e) {
                handleError(e, result);
            }
        } else {
            result.error(errorCode, errorDescription, null);
        }
    }
    /**
     * A CameraAccessException becomes a Flutter error that carries the exception message. Any
     * other exception is cast to RuntimeException and rethrown to the caller.
     */
    public final void handleError(final Exception e, final MethodChannel.Result result) {
        if (e instanceof CameraAccessException) {
            result.error(StringDecoder._se_v1("").intern(), e.getMessage(), null);
            return;
        }

        throw (RuntimeException) e;
    }
    /**
     * Either string argument may be null if Flutter did not send it. The texture entry's id names
     * the TextureEventChannel, and result is handed to scanner.x, so this method never replies
     * itself.
     */
    public final void startScan(MethodCall call, MethodChannel.Result result) throws CameraAccessException {
        final String detectionSpeedStr = call.argument(StringDecoder._se_v1("").intern());
        final String cameraFaceStr = call.argument(StringDecoder._se_v1("").intern());

        final TextureRegistry.SurfaceTextureEntry entry = textureRegistry.createSurfaceTexture();
        final TextureEventChannel textureEventChannel = new TextureEventChannel(messenger, entry.id());

        this.scanner = new RScanCamera(activity, entry, textureEventChannel, detectionSpeedStr, cameraFaceStr);
        this.scanner.x(result);
    }
}
