// Stand-in for CameraX's ImageProxy (alpha camera-core, not served): an image with its capture info; its
// camera hands them in.
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
  interface ImageInfo {
    Object getTag();
  }

  ImageInfo getImageInfo();

  @Override
  void close();
}
