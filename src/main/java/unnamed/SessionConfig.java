/*
 * Holds the three parts needed to open a camera2 capture session. These are the output surfaces
 * with their optional physical camera tags, the executor on which session callbacks run, and the
 * state callback told when the session is configured or fails. Fields are set once and read back
 * through the getters.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import java.util.List;
import java.util.concurrent.Executor;

/** What a capture session is made of: its outputs, the executor and the state callback. */
public final class SessionConfig {
    public final List<OutputConfig> outputs;
    public final Executor executor;
    public final CameraCaptureSession.StateCallback stateCallback;

    public SessionConfig(List<OutputConfig> outputs, Executor executor,
                         CameraCaptureSession.StateCallback stateCallback) {
        this.outputs = outputs;
        this.executor = executor;
        this.stateCallback = stateCallback;
    }

    public List<OutputConfig> getOutputs() {
        return outputs;
    }

    public Executor getExecutor() {
        return executor;
    }

    public CameraCaptureSession.StateCallback getStateCallback() {
        return stateCallback;
    }
}
