// Stand-in for the media library's MIME helpers (ExoPlayer, not served): whether a codecs string holds a
// codec of the given MIME type.
package unnamed;

import java.util.Locale;

public final class MimeUtil {
  private MimeUtil() {}

  public static boolean equalsType(String codecs, String mimeType) {
    for (String codec : codecs.trim().split("\\s*,\\s*")) {
      if (mimeType.equals(mimeTypeOf(codec.toLowerCase(Locale.ROOT)))) {
        return true;
      }
    }
    return false;
  }

  private static String mimeTypeOf(String codec) {
    if (codec.startsWith("avc1") || codec.startsWith("avc3")) {
      return "video/avc";
    } else if (codec.startsWith("hev1") || codec.startsWith("hvc1")) {
      return "video/hevc";
    } else if (codec.startsWith("mp4a")) {
      return "audio/mp4a-latm";
    } else if (codec.startsWith("ac-3")) {
      return "audio/ac3";
    } else if (codec.startsWith("ec-3")) {
      return "audio/eac3";
    } else if (codec.startsWith("ac-4")) {
      return "audio/ac4";
    }
    return null;
  }
}
