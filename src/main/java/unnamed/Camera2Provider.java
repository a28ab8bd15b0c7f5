/*
 * Supplies camera lookups and camera objects backed by the system CameraManager. One background
 * thread and its Handler are created once per class load and shared by every instance and every
 * camera it builds. c reads the device's camera ids, b hands that set to the info object from a
 * and takes the first id it returns, and d builds a camera for an id and registers it with this
 * instance's scheduler.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Camera2Provider implements androidx.camera.core.j {

    public static final HandlerThread handlerThread;

    public static final Handler handler;

    public final CameraScheduler executor;

    public final CameraManager cameraManager;

    static {
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        HandlerThread handlerThread2 = new HandlerThread(StringDecoder.decode("").intern());
        handlerThread = handlerThread2;
        handlerThread2.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public Camera2Provider(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(StringDecoder.decode("").intern());
        // The scheduler is given an executor built from the shared handler.
        this.executor = new CameraScheduler(1, HandlerExecutors.fromHandler(handler));
    }

    @Override
    public androidx.camera.core.i0 a(CameraX.LensFacing lensFacing) {
        return new Camera2Info(this.cameraManager, lensFacing);
    }

    @Override
    public String b(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException {
        // Returns null instead of throwing when the set is empty.
        Set<String> idList = a(lensFacing).a(c());
        if (!idList.isEmpty()) {
            return idList.iterator().next();
        }
        return null;
    }

    @Override
    public Set<String> c() throws CameraInfoUnavailableException {
        try {
            // LinkedHashSet keeps the order the system reports and drops any repeated id.
            List<String> cameraIds = Arrays.asList(this.cameraManager.getCameraIdList());
            return new LinkedHashSet<>(cameraIds);
        } catch (CameraAccessException e) {
            throw new CameraInfoUnavailableException(StringDecoder.decode("").intern(), e);
        }
    }

    @Override
    public BaseCamera d(String cameraId) {
        // Each camera takes a value from the scheduler before it is built and is tracked only
        // after construction succeeds.
        Camera cam = new Camera(this.cameraManager, cameraId, this.executor.take(), handler);
        this.executor.track(cam);
        return cam;
    }
}
