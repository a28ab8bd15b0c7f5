// Stand-in for ExoPlayer's FLV TagPayloadReader (not served by Maven Central): a reader of one FLV tag's
// payload that writes to a track output.
package com.google.android.exoplayer2.extractor.flv;

import unnamed.AmfReader;

public abstract class TagPayloadReader {
  protected final Object output;

  protected TagPayloadReader(Object output) {
    this.output = output;
  }

  /** Parses the tag header; returns whether the payload is to be skipped. */
  protected abstract boolean b(AmfReader data);

  /** Parses the tag payload; returns whether a sample was output. */
  protected abstract boolean c(AmfReader data, long timeUs);
}
