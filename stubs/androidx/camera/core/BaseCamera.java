// Stand-in for CameraX's BaseCamera (alpha camera-core, not served): a camera a factory hands out.
package androidx.camera.core;

public interface BaseCamera {}
