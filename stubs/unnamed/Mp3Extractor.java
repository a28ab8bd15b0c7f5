// Stand-in for the media library's Mp3Extractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class Mp3Extractor extends MagicExtractor {
  public static final ExtractorsFactory u = () -> new Extractor[] {new Mp3Extractor(0)};

  public final int flags;
  public final long forcedFirstSampleTimestampUs;

  public Mp3Extractor(int flags) {
    this(flags, -9223372036854775807L);
  }

  public Mp3Extractor(int flags, long forcedFirstSampleTimestampUs) {
    this.flags = flags;
    this.forcedFirstSampleTimestampUs = forcedFirstSampleTimestampUs;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    byte[] b = peek(input, 3);
    // Checks three bytes only; ExoPlayer's Mp3Extractor searches further for synced frame headers.
    return at(b, 0, "ID3") || ((b[0] & 0xFF) == 0xFF && (b[1] & 0xE0) == 0xE0 && (b[1] & 0x06) != 0);
  }
}
