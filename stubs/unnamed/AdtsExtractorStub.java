// Stand-in: the media library's AdtsExtractor under the name ProbingExtractorFactory uses; one type with AdtsExtractor.
package unnamed;

public final class AdtsExtractorStub extends AdtsExtractor {
  public AdtsExtractorStub() {
    super(0);
  }
}
