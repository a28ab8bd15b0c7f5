package unnamed;

import java.util.Objects;

/** A kind of audio output device, with its name; two devices of one kind and name are equal. */
public abstract class AudioDeviceType {
    public final String name;

    AudioDeviceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Objects.equals(name, ((AudioDeviceType) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), name);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }

    public static final class Bluetooth extends AudioDeviceType {
        public Bluetooth(String name) {
            super(name);
        }
    }

    /** Bit 1 of {@code mask} set: the name is the default one. */
    public static final class WiredHeadset extends AudioDeviceType {
        public WiredHeadset(String name, int mask, ConstructorMarker marker) {
            super((mask & 1) != 0 ? "Wired headset" : name);
        }
    }

    public static final class Earpiece extends AudioDeviceType {
        public Earpiece(String name, int mask, ConstructorMarker marker) {
            super((mask & 1) != 0 ? "Earpiece" : name);
        }
    }

    public static final class Speaker extends AudioDeviceType {
        public Speaker(String name, int mask, ConstructorMarker marker) {
            super((mask & 1) != 0 ? "Speaker" : name);
        }
    }
}
