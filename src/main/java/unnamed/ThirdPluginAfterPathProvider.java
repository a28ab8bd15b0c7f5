/*
 * Flutter plugin that keeps the engine binding from onAttachedToEngine. Each time an activity
 * attaches, it builds a new CameraScanHandler from that activity, the engine's messenger and
 * texture registry, and the activity binding's way of registering permission results. Detaching
 * from the activity, including for configuration changes, drops the handler, and reattaching
 * builds a fresh one.
 */
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * The scan plugin: while an activity is attached, a {@link CameraScanHandler} answers the scan channel.
 */
public class ThirdPluginAfterPathProvider implements FlutterPlugin, ActivityAware {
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
        // Needs onAttachedToEngine to have run first, because pluginBinding is read here.
        handler = new CameraScanHandler(binding.getActivity(), pluginBinding.getBinaryMessenger(),
                new PermissionManager(), binding::addRequestPermissionsResultListener, pluginBinding.getTextureRegistry());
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
    }
}
