// Stand-in: the media library's Mp3Extractor under the name ProbingExtractorFactory uses; one type with Mp3Extractor.
package unnamed;

public final class AmrExtractorStub extends Mp3Extractor {
  public AmrExtractorStub(int flags, long forcedFirstSampleTimestampUs) {
    super(flags, forcedFirstSampleTimestampUs);
  }
}
