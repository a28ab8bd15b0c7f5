// Stand-in for the media library's TS payload reader factory (ExoPlayer, not served): its flags and caption formats.
package unnamed;

import com.google.android.exoplayer2.Format;

import java.util.List;

public final class SubtitleFormatHolder {
  public final int flags;
  public final List<? extends Format> closedCaptionFormats;

  public SubtitleFormatHolder(int flags, List<? extends Format> closedCaptionFormats) {
    this.flags = flags;
    this.closedCaptionFormats = closedCaptionFormats;
  }
}
