/*
 * Maps the transcoder's video and audio track types to values. Implementations supply only
 * getValue, containsTrack and setValue, and the static Defaults methods build every other member
 * on those three. Video counts as primary, and a lookup for a missing track falls back to video
 * when present, else audio. Size and iteration cover only the present tracks, video before audio.
 */
package unnamed;

import com.otaliastudios.transcoder.common.TrackType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A value per track type: video is the primary track; a missing track falls back to video's value, else audio's.
 * The {@link Defaults} hold the members
 * that follow from {@link #getValue}, {@link #containsTrack} and {@link #setValue}.
 */
public interface TrackMap<T> extends Iterable<T> {
    T getValue(TrackType trackType);

    boolean containsTrack(TrackType trackType);

    void setValue(TrackType trackType, T value);

    T getVideo();

    T getAudio();

    T getPrimary();

    T getFallback();

    T getOrFallback(TrackType trackType);

    void fillAll(T value);

    void setAllTracks(T value);

    void setVideoAndAudio(T video, T audio);

    boolean isComplete();

    boolean isEmpty();

    int getSize();

    final class Defaults {
        private Defaults() {
        }

        public static <T> T getVideo(TrackMap<T> map) {
            return map.getValue(TrackType.VIDEO);
        }

        public static <T> T getAudio(TrackMap<T> map) {
            return map.getValue(TrackType.AUDIO);
        }

        public static <T> T getPrimary(TrackMap<T> map) {
            return map.getVideo();
        }

        /**
         * With only audio set, this returns the audio value, so getOrFallback(VIDEO) returns the
         * audio value too.
         */
        public static <T> T getFallback(TrackMap<T> map) {
            return map.containsTrack(TrackType.VIDEO) ? map.getVideo() : map.getAudio();
        }

        public static <T> T getOrFallback(TrackMap<T> map, TrackType trackType) {
            return map.containsTrack(trackType) ? map.getValue(trackType) : map.getFallback();
        }

        public static <T> void fillAll(TrackMap<T> map, T value) {
            map.setVideoAndAudio(value, value);
        }

        /**
         * setAllTracks goes through fillAll, which goes through setVideoAndAudio, so each of these
         * chains ends in two setValue calls.
         */
        public static <T> void setAllTracks(TrackMap<T> map, T value) {
            map.fillAll(value);
        }

        public static <T> void setVideoAndAudio(TrackMap<T> map, T video, T audio) {
            map.setValue(TrackType.VIDEO, video);
            map.setValue(TrackType.AUDIO, audio);
        }

        public static <T> boolean isComplete(TrackMap<T> map) {
            return map.containsTrack(TrackType.VIDEO) && map.containsTrack(TrackType.AUDIO);
        }

        public static <T> boolean isEmpty(TrackMap<T> map) {
            return !map.containsTrack(TrackType.VIDEO) && !map.containsTrack(TrackType.AUDIO);
        }

        public static <T> int getSize(TrackMap<T> map) {
            return present(map).size();
        }

        public static <T> Iterator<T> iterator(TrackMap<T> map) {
            return present(map).iterator();
        }

        /**
         * Builds a fresh list of at most two values on each call. The iterator runs over this
         * snapshot, so setValue calls made later do not change an iteration already started. With
         * only audio set, getSize is 1.
         */
        private static <T> List<T> present(TrackMap<T> map) {
            List<T> values = new ArrayList<>(2);
            for (TrackType trackType : new TrackType[]{TrackType.VIDEO, TrackType.AUDIO}) {
                if (map.containsTrack(trackType)) {
                    values.add(map.getValue(trackType));
                }
            }
            return values;
        }
    }
}
