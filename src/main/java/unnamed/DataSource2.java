/*
 * Declares what a media source gives the transcoder: a lifecycle with a listener, file-wide
 * metadata, per-track formats that can be selected, read and released, seeking, and drained and
 * finished states.
 */
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

/** A source of media tracks for the transcoder. */
public interface DataSource2 {
    interface Listener {
    }

    void setListener(Listener listener);

    void initialize();

    void release();

    int getOrientation();

    double[] getLocation();

    long getDurationUs();

    long getPositionUs();

    MediaFormat getTrackFormat(TrackType trackType);

    void selectTrack(TrackType trackType);

    boolean canReadTrack(TrackType trackType);

    void releaseTrack(TrackType trackType);

    long seekTo(long positionUs);

    boolean isDrained();

    boolean isFinished();
}
