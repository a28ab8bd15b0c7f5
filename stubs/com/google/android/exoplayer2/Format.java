// Stand-in for ExoPlayer's Format (the media library is not served by Maven Central):
// only the fields and builder calls that the extractor factories use.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.metadata.Metadata;

public class Format {
  /** Language. */
  public final String c;
  /** Codecs, comma separated. */
  public final String i;
  /** Sample MIME type. */
  public final String l;
  public final Metadata metadata;

  protected Format(Builder builder) {
    this.c = builder.language;
    this.i = builder.codecs;
    this.l = builder.sampleMimeType;
    this.metadata = builder.metadata;
  }

  public static final class Builder {
    String language;
    String codecs;
    String sampleMimeType;
    Metadata metadata;

    /** Sets the sample MIME type. */
    public Builder g0(String sampleMimeType) {
      this.sampleMimeType = sampleMimeType;
      return this;
    }

    /** Builds the format. */
    public Format G() {
      return new Format(this);
    }
  }
}
