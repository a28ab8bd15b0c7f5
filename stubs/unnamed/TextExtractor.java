// Stand-in for the media library's TextExtractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class TextExtractor extends MagicExtractor {
  public final String language;
  public final TimestampAdjuster timestampAdjuster;

  public TextExtractor(String language, TimestampAdjuster timestampAdjuster) {
    this.language = language;
    this.timestampAdjuster = timestampAdjuster;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    byte[] b = peek(input, 6);
    if (at(b, 0, 0xEF, 0xBB, 0xBF)) {
      byte[] rest = peek(input, 3);
      return at(b, 3, "WEB") && at(rest, 0, "VTT");
    }
    return at(b, 0, "WEBVTT");
  }
}
