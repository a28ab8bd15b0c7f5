// Stand-in for the media library's FlacExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class FlacExtractor extends MagicExtractor {
  public static final ExtractorsFactory o = () -> new Extractor[] {new FlacExtractor(0)};

  public final int flags;

  public FlacExtractor(int flags) {
    this.flags = flags;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return at(peek(input, 4), 0, "fLaC");
  }
}
