// Stand-in for the media library's PsExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class PsExtractor extends MagicExtractor {
  public PsExtractor() {}

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return at(peek(input, 4), 0, 0x00, 0x00, 0x01, 0xBA);
  }
}
