// Stand-in for the media library's Extractor interface (ExoPlayer, not served): the sniffing member the factories use.
package unnamed;

import java.io.IOException;

public interface Extractor {
  /** Returns whether the input starts like this extractor's format; may peek from the input. */
  boolean sniff(ExtractorInput input) throws IOException;
}
