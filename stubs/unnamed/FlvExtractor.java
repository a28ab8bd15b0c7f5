// Stand-in for the media library's FlvExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class FlvExtractor extends MagicExtractor {
  public FlvExtractor() {}

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return at(peek(input, 3), 0, "FLV");
  }
}
