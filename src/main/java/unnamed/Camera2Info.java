/*
 * Filters a set of camera ids down to those whose lens faces the configured direction, reading
 * each camera's characteristics from the CameraManager.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the camera ids whose lens faces the given way. */
public final class Camera2Info implements androidx.camera.core.i0 {
    public final CameraManager cameraManager;
    public final CameraX.LensFacing lensFacing;

    public Camera2Info(CameraManager cameraManager, CameraX.LensFacing lensFacing) {
        this.cameraManager = cameraManager;
        this.lensFacing = lensFacing;
    }

    @Override
    public Set<String> a(Set<String> cameraIds) throws CameraInfoUnavailableException {
        // Any value other than FRONT maps to the back-facing constant, so BACK, or any further
        // value, keeps the back cameras.
        int wanted = lensFacing == CameraX.LensFacing.FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        // A LinkedHashSet keeps the kept ids in the input's order.
        Set<String> kept = new LinkedHashSet<>();
        try {
            for (String cameraId : cameraIds) {
                Integer facing = cameraManager.getCameraCharacteristics(cameraId)
                        .get(CameraCharacteristics.LENS_FACING);
                // Cameras that report no facing are dropped. For example, with ids {0,1}, where 0
                // faces back and 1 faces front, wanting BACK gives {0}.
                if (facing != null && facing == wanted) {
                    kept.add(cameraId);
                }
            }
        } catch (CameraAccessException e) {
            // One unreadable camera stops the whole filter with CameraX's exception, so no partial
            // set is returned.
            throw new CameraInfoUnavailableException("unable to read camera characteristics", e);
        }
        return kept;
    }
}
