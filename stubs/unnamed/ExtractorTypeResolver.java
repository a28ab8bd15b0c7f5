// Stand-in: the media library's FileTypes under the name ProbingExtractorFactory uses; one type with FileTypeDetector.
package unnamed;

import java.util.List;
import java.util.Map;

public final class ExtractorTypeResolver extends FileTypeDetector {
  public static int fromHeaders(Map<String, List<String>> responseHeaders) {
    return fromResponseHeaders(responseHeaders);
  }
}
