// Stand-in for the media library's JpegExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class JpegExtractor extends MagicExtractor {
  public JpegExtractor() {}

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return at(peek(input, 2), 0, 0xFF, 0xD8);
  }
}
