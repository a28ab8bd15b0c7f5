/*
 * Tracks the audio outputs reported by AudioManager and turns each platform device into an
 * AudioDeviceType of one of four kinds: Bluetooth, wired headset, earpiece or speaker. hasDevice
 * answers a one-off question by scanning the current output list through matchesType. register
 * stores a listener and subscribes this object to the platform's add and remove callbacks on the
 * given Handler. Those callbacks map each device through toDeviceType, drop unmapped and repeated
 * results, and pass the rest to the stored listener, so events that arrive before register are
 * never delivered.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class AudioDeviceMonitor extends AudioDeviceCallback implements AudioDeviceListener {

    /**
     * Source of both the device snapshot used by hasDevice and the callback registration done in
     * register.
     */
    public final AudioManager audioManager;
    /**
     * Handed to the platform at registration, so the add and remove callbacks run on this
     * handler's thread.
     */
    public final Handler handler;
    /**
     * Set by register and read again for every event; while it is null, device events are still
     * classified but nothing is delivered.
     */
    public AudioDeviceListener.Listener listener;

    public AudioDeviceMonitor(AudioManager audioManager, Handler handler) {
        String managerName = StringDecoder._se_v1("").intern();
        Checks2.checkNotNullParameter(audioManager, managerName);

        String handlerName = StringDecoder._se_v1("").intern();
        Checks2.checkNotNullParameter(handler, handlerName);

        this.audioManager = audioManager;
        this.handler = handler;
    }

    @Override
    public boolean hasDevice(AudioDeviceType audioDeviceType) {

        String typeName = StringDecoder._se_v1("").intern();
        Checks2.checkNotNullParameter(audioDeviceType, typeName);
        // Takes a fresh snapshot for flag 2 on every call; nothing is cached, so the answer
        // reflects the moment of the query.
        AudioDeviceInfo[] devices = this.audioManager.getDevices(2);

        String devicesName = StringDecoder._se_v1("").intern();
        Checks2.checkNotNullExpressionValue(devices, devicesName);
        // Stays false for an empty device array; the loop stops at the first matching device, so
        // device order does not change the answer.
        boolean result = false;
        for (AudioDeviceInfo audioDeviceInfo : devices) {
            String deviceName = StringDecoder._se_v1("").intern();
            Checks2.checkNotNullExpressionValue(audioDeviceInfo, deviceName);
            if (matchesType(audioDeviceInfo, audioDeviceType)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean register(AudioDeviceListener.Listener listener) {
        String listenerName = StringDecoder._se_v1("").intern();
        Checks2.checkNotNullParameter(listener, listenerName);
        // The listener is stored before registering so that callbacks arriving right after
        // registration already find it; calling register again replaces the stored listener.
        this.listener = listener;
        audioManager.registerAudioDeviceCallback(this, handler);
        // Always reports success, because the registration call returns nothing that could be
        // checked.
        return true;
    }

    /**
     * Returns null for every type code outside the branches below, and the add and remove
     * callbacks rely on that null to skip devices they do not track.
     */
    public final AudioDeviceType toDeviceType(AudioDeviceInfo audioDeviceInfo) {
        String infoName = StringDecoder._se_v1("").intern();
        Checks2.checkNotNullParameter(audioDeviceInfo, infoName);

        AudioDeviceType audioDeviceType = null;

        // Codes 7 and 8, and from API S the two BLE codes, all become Bluetooth values carrying
        // the device's product name, so two entries for one product build their values from the
        // same name.
        if (audioDeviceInfo.getType() == 7 || audioDeviceInfo.getType() == 8) {
            audioDeviceType = new AudioDeviceType.Bluetooth(audioDeviceInfo.getProductName().toString());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER)) {
            audioDeviceType = new AudioDeviceType.Bluetooth(audioDeviceInfo.getProductName().toString());
        } else if (audioDeviceInfo.getType() == 3 || audioDeviceInfo.getType() == 4 || audioDeviceInfo.getType() == 22) {
            // Codes 3, 4 and 22 all collapse into the same kind of WiredHeadset value, so
            // listeners cannot tell these devices apart.
            audioDeviceType = new AudioDeviceType.WiredHeadset(null, 1, null);
        } else if (audioDeviceInfo.getType() == 1) {
            audioDeviceType = new AudioDeviceType.Earpiece(null, 1, null);
        } else if (audioDeviceInfo.getType() == 2) {
            audioDeviceType = new AudioDeviceType.Speaker(null, 1, null);
        }

        return audioDeviceType;
    }

    /**
     * Decides by type code alone whether a platform device falls into the given category; the
     * product name held by a Bluetooth value is never compared.
     */
    public final boolean matchesType(AudioDeviceInfo audioDeviceInfo, AudioDeviceType audioDeviceType) {
        String infoName = StringDecoder._se_v1("").intern();
        Checks2.checkNotNullParameter(audioDeviceInfo, infoName);
        String typeName = StringDecoder._se_v1("").intern();
        Checks2.checkNotNullParameter(audioDeviceType, typeName);
        boolean result = false;
        if (audioDeviceType instanceof AudioDeviceType.Bluetooth) {
            // Returns false unless the code is 7, 8 or, from API S, one of the BLE codes; below
            // API S a BLE device never matches.
            if (audioDeviceInfo.getType() != 7 &&
                    audioDeviceInfo.getType() != 8 &&
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                            audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_BLE_HEADSET &&
                                    audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_BLE_SPEAKER))
                return result;
            result = true;
        } else if (audioDeviceType instanceof AudioDeviceType.Earpiece) {
            if (audioDeviceInfo.getType() != 1)
                return false;
            result = true;
        } else if (audioDeviceType instanceof AudioDeviceType.Speaker) {
            if (audioDeviceInfo.getType() != 2)
                return false;
            result = true;
        } else if (audioDeviceType instanceof AudioDeviceType.WiredHeadset) {
            // Code 22 counts as a wired headset only from API O; on older releases only codes 3
            // and 4 match.
            if (audioDeviceInfo.getType() != 3 &&
                    audioDeviceInfo.getType() != 4 &&
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                            audioDeviceInfo.getType() != 22))
                return false;
            result = true;
        } else {
            // Any AudioDeviceType subtype other than the four handled here ends up in this branch,
            // so a new subtype needs a branch of its own.
            throw new NoWhenBranchMatchedException();
        }
        return result;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfos) {
        super.onAudioDevicesAdded(audioDeviceInfos);

        // A null array produces no events at all.
        if (audioDeviceInfos != null) {
            // Devices that toDeviceType cannot classify are dropped before duplicates are removed.
            Collection collection = new ArrayList();
            for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
                AudioDeviceType audioDeviceType = toDeviceType(audioDeviceInfo);

                if (audioDeviceType != null) {
                    collection.add(audioDeviceType);
                }
            }
            // distinct keeps the first of each group of equal values in their original order; for
            // example, two outputs that map to equal AudioDeviceType values produce a single
            // onDeviceAdded call.
            Iterable iterable = CollectionsKt.distinct(collection);

            if (iterable != null) {
                for (Object element : iterable) {
                    AudioDeviceType deviceType = (AudioDeviceType) element;
                    // The listener is read again for each element, so it is looked up at delivery
                    // time rather than once per batch.
                    AudioDeviceListener.Listener listener = this.listener;

                    if (listener != null) {
                        listener.onDeviceAdded(deviceType);
                    }
                }
            }
        }

    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfos) {
        super.onAudioDevicesRemoved(audioDeviceInfos);

        if (audioDeviceInfos != null) {
            Collection collection = new ArrayList();
            for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
                AudioDeviceType audioDeviceType = toDeviceType(audioDeviceInfo);

                if (audioDeviceType != null) {
                    collection.add(audioDeviceType);
                }
            }
            // Same reduction as for added devices, so a removal batch is filtered and deduplicated
            // the same way before the onDeviceRemoved calls.
            Iterable iterable = CollectionsKt.distinct(collection);

            if (iterable != null) {
                for (Object element : iterable) {
                    AudioDeviceType deviceType = (AudioDeviceType) element;
                    AudioDeviceListener.Listener listener = this.listener;

                    if (listener != null) {
                        listener.onDeviceRemoved(deviceType);
                    }
                }
            }
        }
    }
}
