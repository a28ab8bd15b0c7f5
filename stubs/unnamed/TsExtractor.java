// Stand-in for the media library's TsExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class TsExtractor extends MagicExtractor {
  public static final ExtractorsFactory t = () -> new Extractor[] {
    new TsExtractor(1, new TimestampAdjuster(0L), new SubtitleFormatHolder(0, java.util.Collections.emptyList()), 112800)
  };

  public final int mode;
  public final TimestampAdjuster timestampAdjuster;
  public final SubtitleFormatHolder payloadReaderFactory;

  /**
   * Drops timestampSearchBytes; ExoPlayer's TsExtractor passes it to its duration reader.
   */
  public TsExtractor(int mode, TimestampAdjuster timestampAdjuster, SubtitleFormatHolder payloadReaderFactory, int timestampSearchBytes) {
    this.mode = mode;
    this.timestampAdjuster = timestampAdjuster;
    this.payloadReaderFactory = payloadReaderFactory;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    byte[] b = peek(input, 189);
    return b[0] == 0x47 && b[188] == 0x47;
  }
}
