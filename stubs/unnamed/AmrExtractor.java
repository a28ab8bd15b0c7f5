// Stand-in for the media library's AmrExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class AmrExtractor extends MagicExtractor {
  public static final ExtractorsFactory p = () -> new Extractor[] {new AmrExtractor(0)};

  public final int flags;

  public AmrExtractor(int flags) {
    this.flags = flags;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return at(peek(input, 5), 0, "#!AMR");
  }
}
