/*
 * Wraps another DataSource2 and forwards every call to it unchanged, except isDrained, which also
 * reports drained whenever a supplied check returns true. A caller can therefore end reading early
 * without changing the wrapped source. Seeking, finishing and releasing still follow the wrapped
 * source alone.
 */
package unnamed;

import android.media.MediaFormat;

import apkmanager.stringen.v1.StringDecoder;

import com.otaliastudios.transcoder.common.TrackType;

public final class DrainGatedSource implements DataSource2 {
    /**
     * Polled on every isDrained call; a true result overrides the wrapped source's own drained
     * state.
     */
    public final BooleanSupplier<Boolean> drainCheck;
    public final DataSource2 source;

    @Override
    public long getDurationUs() {
        return this.source.getDurationUs();
    }

    @Override
    public int getOrientation() {
        return this.source.getOrientation();
    }

    @Override
    public long getPositionUs() {
        return this.source.getPositionUs();
    }

    /**
     * Both arguments are null-checked before being stored, so neither field is null after
     * construction.
     */
    public DrainGatedSource(DataSource2 dataSource2, BooleanSupplier<Boolean> booleanSupplier) {
        Checks2.checkParameterNotNull(dataSource2, StringDecoder._se_v1("").intern());
        Checks2.checkParameterNotNull(booleanSupplier, StringDecoder._se_v1("").intern());
        this.source = dataSource2;
        this.drainCheck = booleanSupplier;
    }

    @Override
    public void setListener(DataSource2.Listener listener) {
        Checks2.checkParameterNotNull(listener, StringDecoder._se_v1("").intern());
        this.source.setListener(listener);
    }

    @Override
    public void initialize() {
        this.source.initialize();
    }

    @Override
    public void selectTrack(TrackType trackType) {
        Checks2.checkParameterNotNull(trackType, StringDecoder._se_v1("").intern());
        this.source.selectTrack(trackType);
    }

    @Override
    public MediaFormat getTrackFormat(TrackType trackType) {
        Checks2.checkParameterNotNull(trackType, StringDecoder._se_v1("").intern());
        return this.source.getTrackFormat(trackType);
    }

    @Override
    public boolean canReadTrack(TrackType trackType) {
        Checks2.checkParameterNotNull(trackType, StringDecoder._se_v1("").intern());
        return this.source.canReadTrack(trackType);
    }

    @Override
    public boolean isDrained() {
        // The check runs first and short-circuits, so the wrapped source's isDrained is not called
        // while the check returns true. isFinished below is not gated and can still report false
        // at that point.
        return this.drainCheck.invoke().booleanValue() || this.source.isDrained();
    }

    @Override
    public void release() {
        this.source.release();
    }

    @Override
    public void releaseTrack(TrackType trackType) {
        Checks2.checkParameterNotNull(trackType, StringDecoder._se_v1("").intern());
        this.source.releaseTrack(trackType);
    }

    @Override
    public double[] getLocation() {
        return this.source.getLocation();
    }

    @Override
    public boolean isFinished() {
        return this.source.isFinished();
    }

    @Override
    public long seekTo(long j) {
        return this.source.seekTo(j);
    }
}
