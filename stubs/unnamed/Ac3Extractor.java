// Stand-in for the media library's Ac3Extractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class Ac3Extractor extends MagicExtractor {
  public Ac3Extractor() {}

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return at(peek(input, 2), 0, 0x0B, 0x77);
  }
}
