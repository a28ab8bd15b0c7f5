// Stand-in: ExoPlayer's Format under its shortened name, as DefaultExtractorsFactory names it; one type with Format.
package com.google.android.exoplayer2;

public class m extends Format {
  protected m(Builder builder) {
    super(builder);
  }
}
