// Stand-in for ExoPlayer's HlsTrackMetadataEntry (not served by Maven Central): the variant infos it carries.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.metadata.Metadata;

import java.util.List;

public final class HlsTrackMetadataEntry implements Metadata.Entry {
  /** Variant infos. */
  public final List<?> c;

  public HlsTrackMetadataEntry(List<?> variantInfos) {
    this.c = variantInfos;
  }
}
