// Stand-in for the media library's ExtractorsFactory (ExoPlayer, not served).
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface ExtractorsFactory {
  Extractor[] b();

  default Extractor[] c(Uri uri, Map<String, List<String>> responseHeaders) {
    return b();
  }
}
