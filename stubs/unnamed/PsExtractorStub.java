// Stand-in: the media library's FragmentedMp4Extractor under the name ProbingExtractorFactory uses; one type with it.
package unnamed;

import com.google.android.exoplayer2.Format;

import java.util.List;

public final class PsExtractorStub extends FragmentedMp4Extractor {
  public final TimestampAdjuster timestampAdjuster;
  public final List<Format> closedCaptionFormats;

  public PsExtractorStub(int flags, TimestampAdjuster timestampAdjuster, Object sideloadedTrack,
      List<Format> closedCaptionFormats) {
    super(flags);
    this.timestampAdjuster = timestampAdjuster;
    this.closedCaptionFormats = closedCaptionFormats;
  }
}
