// Stand-in: the media library's Ac3Extractor under the name ProbingExtractorFactory uses; one type with Ac3Extractor.
package unnamed;

public final class Ac3ExtractorStub extends Ac3Extractor {
  public Ac3ExtractorStub() {
    super();
  }
}
