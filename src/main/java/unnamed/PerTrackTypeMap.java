/*
 * Stores one value per TrackType in a map seeded with VIDEO mapped to the first constructor
 * argument and AUDIO to the second. Single-track reads and writes go through getValue,
 * containsTrack and setValue on that map. The remaining members forward to TrackMap.Defaults with
 * this instance.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.otaliastudios.transcoder.common.TrackType;

import java.util.Iterator;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class PerTrackTypeMap<T> implements TrackMap<T> {

    /**
     * A null value counts as absent: containsTrack reports false for it and getValue throws.
     */
    public final Map<TrackType, T> valuesByTrackType;

    public PerTrackTypeMap(T primaryTrack, T otherTrack) {

        // The seeded entries may hold null, so a map built with a null argument starts with that
        // track treated as missing.
        valuesByTrackType = MapsKt.mutableMapOf(
                Pairs.pair(TrackType.VIDEO, primaryTrack),
                Pairs.pair(TrackType.AUDIO, otherTrack)
        );
    }

    @Override
    public T getAudio() {
        return TrackMap.Defaults.getAudio(this);
    }

    @Override
    public T getFallback() {
        return TrackMap.Defaults.getFallback(this);
    }

    @Override
    public T getOrFallback(TrackType trackType) {
        return TrackMap.Defaults.getOrFallback(this, trackType);
    }

    @Override
    public T getPrimary() {
        return TrackMap.Defaults.getPrimary(this);
    }

    @Override
    public T getVideo() {
        return TrackMap.Defaults.getVideo(this);
    }

    @Override
    public T getValue(TrackType trackType) {
        Checks2.checkParameterNotNull(trackType, StringDecoder.decode("").intern());

        // Throws IllegalArgumentException both when the track has no entry and when its entry
        // holds null. Callers that may hit a missing track should check containsTrack first.
        T result = valuesByTrackType.get(trackType);
        if (result != null) {
            return result;
        } else {
            throw new IllegalArgumentException(StringDecoder.decode("").intern().toString());
        }
    }

    @Override
    public boolean containsTrack(TrackType trackType) {
        Checks2.checkParameterNotNull(trackType, StringDecoder.decode("").intern());

        return valuesByTrackType.get(trackType) != null;
    }

    @Override
    public void fillAll(T value) {
        TrackMap.Defaults.fillAll(this, value);
    }

    @Override
    public boolean isComplete() {
        return TrackMap.Defaults.isComplete(this);
    }

    @Override
    public boolean isEmpty() {
        return TrackMap.Defaults.isEmpty(this);
    }

    @Override
    public int getSize() {
        return TrackMap.Defaults.getSize(this);
    }

    @Override
    public Iterator<T> iterator() {
        return TrackMap.Defaults.iterator(this);
    }

    @Override
    public void setAllTracks(T value) {
        TrackMap.Defaults.setAllTracks(this, value);
    }

    @Override
    public void setValue(TrackType trackType, T value) {
        Checks2.checkParameterNotNull(trackType, StringDecoder.decode("").intern());

        // Storing null here leaves the key in the map but makes the track look absent to
        // containsTrack and getValue.
        valuesByTrackType.put(trackType, value);
    }

    @Override
    public void setVideoAndAudio(T video, T audio) {
        TrackMap.Defaults.setVideoAndAudio(this, video, audio);
    }
}
