/*
 * Checks a camera session configuration before use and turns its outputs into a plain list of
 * Surface objects. validateConfiguration rejects a null device, config or executor, as well as a
 * missing output list or state callback. It then passes the outputs to logOutputs, which logs one
 * warning for each output that carries a non-empty tag.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;
import android.util.Log;
import android.view.Surface;

import androidx.core.util.Preconditions;
import apkmanager.stringen.v1.H001575f1;

import java.util.ArrayList;
import java.util.List;

public class CameraSessionUtils implements CameraDeviceCompat.Impl {

    public static void logOutputs(CameraDevice device, List<OutputConfig> outputs) {
        String id = device.getId();
        for (OutputConfig output : outputs) {
            String outputTag = output.getTag();
            // Outputs with a null or empty tag are skipped; each tagged output logs the device id
            // together with its tag.
            if (outputTag != null && !outputTag.isEmpty()) {
                String msg = H001575f1._se_v1("").intern() + id
                        + H001575f1._se_v1("").intern() + outputTag
                        + H001575f1._se_v1("").intern();
                Log.w(H001575f1._se_v1("").intern(), msg);
            }
        }
    }

    public static void validateConfiguration(CameraDevice device, SessionConfig config) {
        Preconditions.checkNotNull(device);
        Preconditions.checkNotNull(config);
        Preconditions.checkNotNull(config.getExecutor());
        List<OutputConfig> outputs = config.getOutputs();
        if (outputs == null) {
            throw new IllegalArgumentException(H001575f1._se_v1("").intern());
        }
        if (config.getStateCallback() == null) {
            throw new IllegalArgumentException(H001575f1._se_v1("").intern());
        }
        logOutputs(device, outputs);
    }

    public static List<Surface> toSurfaces(List<OutputConfig> outputs) {
        // The list is presized to the output count and keeps the input order, one entry per
        // output.
        List<Surface> surfaceList = new ArrayList<>(outputs.size());
        for (OutputConfig output : outputs) {
            surfaceList.add(output.getSurface());
        }
        return surfaceList;
    }
}
