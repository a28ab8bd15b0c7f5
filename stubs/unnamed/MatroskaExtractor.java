// Stand-in for the media library's MatroskaExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class MatroskaExtractor extends MagicExtractor {
  public static final ExtractorsFactory c0 = () -> new Extractor[] {new MatroskaExtractor(0)};

  public final int flags;

  public MatroskaExtractor(int flags) {
    this.flags = flags;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return at(peek(input, 4), 0, 0x1A, 0x45, 0xDF, 0xA3);
  }
}
