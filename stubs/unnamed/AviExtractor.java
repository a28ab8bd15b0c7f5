// Stand-in for the media library's AviExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class AviExtractor extends MagicExtractor {
  public AviExtractor() {}

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    byte[] b = peek(input, 12);
    return at(b, 0, "RIFF") && at(b, 8, "AVI ");
  }
}
