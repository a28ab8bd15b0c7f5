// Stand-in for the media library's TimestampAdjuster (ExoPlayer, not served): holds the first sample time.
package unnamed;

public final class TimestampAdjuster {
  public final long firstSampleTimestampUs;

  public TimestampAdjuster(long firstSampleTimestampUs) {
    this.firstSampleTimestampUs = firstSampleTimestampUs;
  }
}
