// Stand-in for the media library's bundled HLS chunk extractor (ExoPlayer, not served): the chosen extractor.
package unnamed;

import com.google.android.exoplayer2.Format;

public final class ExtractorWrapper {
  public final Extractor extractor;
  public final Format format;
  public final TimestampAdjuster timestampAdjuster;

  public ExtractorWrapper(Extractor extractor, Format format, TimestampAdjuster timestampAdjuster) {
    this.extractor = extractor;
    this.format = format;
    this.timestampAdjuster = timestampAdjuster;
  }
}
