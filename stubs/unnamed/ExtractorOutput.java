// Stand-in for the media library's ExtractorOutput (ExoPlayer, not served); its player hands one in.
package unnamed;

public interface ExtractorOutput {}
