// Stand-in: the media library's TsExtractor under the name ProbingExtractorFactory uses; one type with TsExtractor.
package unnamed;

public final class MatroskaExtractorStub extends TsExtractor {
  public MatroskaExtractorStub(int mode, TimestampAdjuster timestampAdjuster, SubtitleFormatHolder payloadReaderFactory) {
    super(mode, timestampAdjuster, payloadReaderFactory, 112800);
  }
}
