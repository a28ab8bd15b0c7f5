/*
 * Serves the getDeviceInfo call from Flutter. It gathers build identifiers, the names of the
 * system features the package manager reports and the real display metrics into one map, and sends
 * that map as the success result. Any other method name is answered as not implemented.
 */
package unnamed;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Answers DisplayInfoPlugin's channel: the device's build fields, its system features and its display metrics.
public final class DeviceInfoHandler implements MethodChannel.MethodCallHandler {
    public final PackageManager packageManager;
    public final WindowManager windowManager;

    public DeviceInfoHandler(PackageManager packageManager, WindowManager windowManager) {
        this.packageManager = packageManager;
        this.windowManager = windowManager;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"getDeviceInfo".equals(call.method)) {
            result.notImplemented();
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("board", Build.BOARD);
        info.put("brand", Build.BRAND);
        info.put("device", Build.DEVICE);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("product", Build.PRODUCT);
        // SDK_INT goes in as an int; the build fields go in as strings, unchanged.
        info.put("sdkInt", Build.VERSION.SDK_INT);
        info.put("release", Build.VERSION.RELEASE);
        List<String> features = new ArrayList<>();
        for (FeatureInfo feature : packageManager.getSystemAvailableFeatures()) {
            // A FeatureInfo without a name carries the OpenGL ES version rather than a feature, so
            // it is left out.
            if (feature.name != null) {
                features.add(feature.name);
            }
        }
        info.put("systemFeatures", features);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, including the areas taken by system bars.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        Map<String, Object> display = new HashMap<>();
        // Pixel counts and densities are all sent as doubles, so 1080 arrives as 1080.0 and every
        // display value has a single type on the Dart side.
        display.put("widthPx", (double) metrics.widthPixels);
        display.put("heightPx", (double) metrics.heightPixels);
        display.put("xDpi", (double) metrics.xdpi);
        display.put("yDpi", (double) metrics.ydpi);
        info.put("displayMetrics", display);
        result.success(info);
    }
}
