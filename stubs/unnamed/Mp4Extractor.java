// Stand-in for the media library's Mp4Extractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class Mp4Extractor extends MagicExtractor {
  public static final ExtractorsFactory y = () -> new Extractor[] {new Mp4Extractor(0)};

  public final int flags;

  public Mp4Extractor(int flags) {
    this.flags = flags;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return at(peek(input, 8), 4, "ftyp");
  }
}
