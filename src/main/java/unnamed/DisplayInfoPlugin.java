/*
 * Connects a Flutter method channel to a DeviceInfoHandler built from the application's
 * PackageManager and a system service cast to WindowManager. The engine calls onAttachedToEngine,
 * which null-checks the binding's messenger and context and passes them to setupChannel.
 * onDetachedFromEngine later unregisters the handler.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public final class DisplayInfoPlugin implements FlutterPlugin {
  // Channel to the Flutter side; its handler is cleared when the engine detaches.
  public MethodChannel channel;

  /**
   * Each call replaces any previous channel. The cast to WindowManager throws ClassCastException
   * if the looked-up service is of another type.
   */
  public final void setupChannel(BinaryMessenger messenger, Context context) {
    channel = new MethodChannel(messenger, StringDecoder.decode("").intern());
    PackageManager packageManager = context.getPackageManager();
    Checks2.checkExpressionNotNull(packageManager, StringDecoder.decode("").intern());
    Object windowService = context.getSystemService(StringDecoder.decode("").intern());
    Checks2.checkNotNull(windowService, StringDecoder.decode("").intern());
    WindowManager windowManager = (WindowManager) windowService;
    DeviceInfoHandler handler = new DeviceInfoHandler(packageManager, windowManager);
    channel.setMethodCallHandler(handler);
  }

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    Checks2.checkParameterNotNull(flutterPluginBinding, StringDecoder.decode("").intern());
    BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();
    Checks2.checkExpressionNotNull(messenger, StringDecoder.decode("").intern());
    Context context = flutterPluginBinding.getApplicationContext();
    Checks2.checkExpressionNotNull(context, StringDecoder.decode("").intern());
    setupChannel(messenger, context);
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    Checks2.checkParameterNotNull(binding, StringDecoder.decode("").intern());
    // Relies on onAttachedToEngine having run first, because channel is only assigned in
    // setupChannel. The channel object is kept; only its handler is dropped.
    channel.setMethodCallHandler(null);
  }
}
