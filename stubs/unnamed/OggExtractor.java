// Stand-in for the media library's OggExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class OggExtractor extends MagicExtractor {
  public OggExtractor() {}

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return at(peek(input, 4), 0, "OggS");
  }
}
