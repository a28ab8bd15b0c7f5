// Stand-in: the media library's Ac4Extractor under the name ProbingExtractorFactory uses; one type with Ac4Extractor.
package unnamed;

public final class Ac4ExtractorStub extends Ac4Extractor {
  public Ac4ExtractorStub() {
    super();
  }
}
