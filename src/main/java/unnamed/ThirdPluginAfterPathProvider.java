package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan plugin: while an activity is attached, a {@link CameraScanHandler} answers the scan channel.
 * Permission result listeners are kept here for the activity's permission results.
 */
public class ThirdPluginAfterPathProvider implements FlutterPlugin, ActivityAware {
    public final List<PermissionManager.ResultListener> permissionListeners = new ArrayList<>();
    public FlutterPluginBinding pluginBinding;
    public CameraScanHandler handler;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        this.pluginBinding = binding;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        this.pluginBinding = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        handler = new CameraScanHandler(binding.getActivity(), pluginBinding.getBinaryMessenger(),
                new PermissionManager(), permissionListeners::add, pluginBinding.getTextureRegistry());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        handler = null;
        permissionListeners.clear();
    }

    /** Hands the activity's permission result to the listeners; true when one of them handled it. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (PermissionManager.ResultListener listener : new ArrayList<>(permissionListeners)) {
            handled |= listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        return handled;
    }
}
