// Stand-in for the media library's state assertion (ExoPlayer, not served).
package unnamed;

public final class ExtractorUtil {
  private ExtractorUtil() {}

  public static <T> T ensure(T reference) {
    if (reference == null) {
      throw new IllegalStateException();
    }
    return reference;
  }
}
