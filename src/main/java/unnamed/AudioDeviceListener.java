package unnamed;

/** Tells which audio output devices are present, and reports those that come and go. */
public interface AudioDeviceListener {
    interface Listener {
        void onDeviceAdded(AudioDeviceType audioDeviceType);

        void onDeviceRemoved(AudioDeviceType audioDeviceType);
    }

    boolean hasDevice(AudioDeviceType audioDeviceType);

    boolean register(Listener listener);
}
