// Stand-in base for the media library's extractors (ExoPlayer, not served): each stand-in extractor sniffs its
// format by the signature bytes at the start of the input; parsing the media itself is the library's and is left out.
package unnamed;

import java.io.IOException;

public abstract class MagicExtractor implements Extractor {
  static byte[] peek(ExtractorInput input, int length) throws IOException {
    byte[] bytes = new byte[length];
    input.peekFully(bytes, 0, length);
    return bytes;
  }

  static boolean at(byte[] bytes, int offset, int... values) {
    for (int i = 0; i < values.length; i++) {
      if ((bytes[offset + i] & 0xFF) != values[i]) {
        return false;
      }
    }
    return true;
  }

  static boolean at(byte[] bytes, int offset, String ascii) {
    return at(bytes, offset, ascii.chars().toArray());
  }
}
