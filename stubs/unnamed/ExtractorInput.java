// Stand-in for the media library's ExtractorInput (ExoPlayer, not served); its player hands one in.
package unnamed;

import java.io.IOException;

public interface ExtractorInput {
  /** Copies the next bytes after the peek position, moving it on; throws EOFException past the end. */
  void peekFully(byte[] target, int offset, int length) throws IOException;

  void resetPeekPosition();
}
