// Stand-in for the media library's FragmentedMp4Extractor (ExoPlayer, not served): sniffs the format's signature only.
package unnamed;

import java.io.IOException;

public class FragmentedMp4Extractor extends MagicExtractor {
  public static final ExtractorsFactory I = () -> new Extractor[] {new FragmentedMp4Extractor(0)};

  public final int flags;

  public FragmentedMp4Extractor(int flags) {
    this.flags = flags;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    byte[] b = peek(input, 8);
    return at(b, 4, "ftyp") || at(b, 4, "styp") || at(b, 4, "moof");
  }
}
