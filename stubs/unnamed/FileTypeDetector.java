// Stand-in for the media library's FileTypes (ExoPlayer, not served): the file type (AC3 0, AC4 1, ADTS 2,
// AMR 3, FLAC 4, FLV 5, MATROSKA 6, MP3 7, MP4 8, OGG 9, PS 10, TS 11, WAV 12, WEBVTT 13, JPEG 14, MIDI 15,
// AVI 16) from a MIME type, the Content-Type response header or the URI's file extension; -1 when unknown.
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileTypeDetector {
  private static final String[] MIME_TYPES = {
    "audio/(ac3|eac3|eac3-joc)", "audio/ac4", "", "audio/(3gpp|amr|amr-wb)", "audio/flac", "video/x-flv",
    "(video|audio)/(x-matroska|webm)|application/webm", "audio/mpeg", "(video|audio|application)/mp4",
    "audio/ogg", "video/mp2p", "video/mp2t", "audio/(wav|x-wav)", "text/vtt", "image/jpeg", "audio/midi",
    "video/(avi|x-msvideo)"
  };
  private static final String[] EXTENSIONS = {
    "ac3|ec3", "ac4", "adts|aac", "amr", "flac", "flv", "mk.*|webm", "mp3", "mp4.*|m4.*|cmf.*", "og.*|opus",
    "ps|mpeg|mpg|m2p", "ts.*", "wave?", "vtt|webvtt", "jpe?g", "midi?|smf", "avi"
  };

  public static int fromMimeType(String mimeType) {
    if (mimeType == null) {
      return -1;
    }
    int end = mimeType.indexOf(';');
    return match(MIME_TYPES, (end == -1 ? mimeType : mimeType.substring(0, end)).trim().toLowerCase(Locale.ROOT));
  }

  public static int fromResponseHeaders(Map<String, List<String>> responseHeaders) {
    List<String> contentTypes = responseHeaders.get("Content-Type");
    return fromMimeType(contentTypes == null || contentTypes.isEmpty() ? null : contentTypes.get(0));
  }

  public static int fromUri(Uri uri) {
    String name = uri.getLastPathSegment();
    int dot = name == null ? -1 : name.lastIndexOf('.');
    return dot == -1 ? -1 : match(EXTENSIONS, name.substring(dot + 1).toLowerCase(Locale.ROOT));
  }

  private static int match(String[] patterns, String value) {
    for (int type = 0; type < patterns.length; type++) {
      if (!patterns[type].isEmpty() && value.matches(patterns[type])) {
        return type;
      }
    }
    return -1;
  }
}
