package unnamed;

/** Camera device helpers that differ by API level. */
public final class CameraDeviceCompat {
    private CameraDeviceCompat() {
    }

    /** The helpers of one API level. */
    public interface Impl {
    }
}
