// Stand-in for the media library's Ac4Extractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class Ac4Extractor extends MagicExtractor {
  public Ac4Extractor() {}

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    byte[] b = peek(input, 2);
    return at(b, 0, 0xAC, 0x40) || at(b, 0, 0xAC, 0x41);
  }
}
