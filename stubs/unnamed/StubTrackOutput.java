// Stand-in for the media library's dummy track output (ExoPlayer, not served): an output that keeps nothing.
package unnamed;

public final class StubTrackOutput {}
