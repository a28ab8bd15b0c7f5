// Stand-in for the media library's AdtsExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class AdtsExtractor extends MagicExtractor {
  public static final ExtractorsFactory m = () -> new Extractor[] {new AdtsExtractor(0)};

  public final int flags;

  public AdtsExtractor(int flags) {
    this.flags = flags;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    byte[] b = peek(input, 2);
    return (b[0] & 0xFF) == 0xFF && (b[1] & 0xF6) == 0xF0;
  }
}
