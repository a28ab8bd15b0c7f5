// Stand-in for the media library's HLS extractor factory interface (ExoPlayer, not served).
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface ExtractorFactory {
  ExtractorWrapper createExtractor(Uri uri, Format format, List<Format> muxedCaptionFormats,
      TimestampAdjuster timestampAdjuster, Map<String, List<String>> responseHeaders,
      ExtractorInput extractorInput, ExtractorOutput extractorOutput) throws IOException;
}
