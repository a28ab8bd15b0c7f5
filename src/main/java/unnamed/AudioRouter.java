/*
 * Wraps an AudioManager to set up and tear down voice-communication audio. saveState records the
 * current mode, microphone mute and speakerphone state; requestFocus takes audio focus and then
 * applies the chosen mode; restoreState writes the saved values back and releases focus. On API 26
 * and above, focus goes through an AudioFocusRequest built by AudioFocusHelper, and below that
 * through the stream-based call, with sdkProvider choosing the branch. setMode, setStreamType,
 * setFocusGain, setUsage and setContentType change fields only, so they take effect on the next
 * requestFocus. saveState should run before requestFocus, because restoreState writes the saved
 * fields back whatever they hold.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import apkmanager.stringen.v1.StringDecoder;

public final class AudioRouter {
    public final Context context;
    /**
     * Used as the focus gain on API 26 and above, and as the duration hint on older releases.
     */
    public int focusGain;
    /**
     * Read only on the pre-26 path; the constructor leaves it at 0
     * (AudioManager.STREAM_VOICE_CALL) until setStreamType changes it.
     */
    public int audioStream;
    public final SdkProvider sdkProvider;
    public final EventLogger eventLogger;

    public int mode;
    public final AudioManager audioManager;

    /**
     * The previous fields are written only by saveState and read only by restoreState; before
     * saveState they hold 0 and false.
     */
    public int previousMode;

    public int usage;
    public int contentType;
    public final AudioManager.OnAudioFocusChangeListener focusListener;
    public final AudioFocusHelper focusRequestBuilder;
    /**
     * Kept so that restoreState abandons the same request it granted; it is null when the builder
     * returned null and after a restore.
     */
    public AudioFocusRequest focusRequest;
    public boolean previousMicrophoneMute;

    public boolean previousSpeakerphoneOn;

    /**
     * Checks a system feature and logs when it is present.
     *
     * @return true if the feature is present, else false
     */
    public final boolean checkSystemFeature() {
        // Checks a decoded feature name and logs two decoded strings only when the feature is
        // present.
        boolean flag =
                this.context.getPackageManager().hasSystemFeature(StringDecoder.decode("").intern());
        if (flag) {
            this.eventLogger.log(
                    StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern()
            );
        }
        return flag;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setMicrophoneMute(boolean on) {
        this.audioManager.setMicrophoneMute(on);
    }
    
    public final void setSpeakerphoneOn(boolean on) {
        this.audioManager.setSpeakerphoneOn(on);
    }

    /**
     * Requests audio focus and then applies the configured mode.
     */
    @SuppressLint({"NewApi"})
    public final void requestFocus() {
        // The split follows AudioFocusRequest, which exists only from API 26 on.
        if (this.sdkProvider.getSdkInt() >= 26) {
            AudioManager manager = this.audioManager;
            AudioFocusHelper builder = this.focusRequestBuilder;
            AudioManager.OnAudioFocusChangeListener listener =
                    this.focusListener;
            int gain = this.focusGain;
            int usage = this.usage;
            int contentType = this.contentType;
            final AudioFocusRequest audioFocusRequest =
                    builder.buildFocusRequest(listener, gain, usage, contentType);
            // Stored even when null, in which case restoreState skips abandoning a request.
            focusRequest = audioFocusRequest;
            if (audioFocusRequest != null) {
                // The grant result is not checked, and the mode below is applied either way.
                manager.requestAudioFocus(audioFocusRequest);
            }
        } else {
            AudioManager manager = this.audioManager;
            AudioManager.OnAudioFocusChangeListener listener =
                    this.focusListener;
            int stream = this.audioStream;
            int duration = this.focusGain;
            manager.requestAudioFocus(listener, stream, duration);
        }

        // Runs after either branch, whether or not focus was granted.
        this.audioManager.setMode(this.mode);
    }

    /**
     * 保存状态
     */
    public final void saveState() {
        this.previousMode = this.audioManager.getMode();
        this.previousMicrophoneMute = this.audioManager.isMicrophoneMute();
        this.previousSpeakerphoneOn = this.audioManager.isSpeakerphoneOn();
    }

    /**
     * Restore previously stored state.
     */
    @SuppressLint({"NewApi"})
    public final void restoreState() {
        // The mode goes back first, then mute and speakerphone, and focus is released last.
        this.audioManager.setMode(this.previousMode);
        this.setMicrophoneMute(this.previousMicrophoneMute);
        this.setSpeakerphoneOn(this.previousSpeakerphoneOn);
        if (this.sdkProvider.getSdkInt() >= 26) {
            AudioFocusRequest request = this.focusRequest;
            if (request != null) {
                this.audioManager.abandonAudioFocusRequest(request);
            }
            // Cleared so that a second restoreState does not abandon the same request again.
            this.focusRequest = null;
        } else {
            this.audioManager.abandonAudioFocus(this.focusListener);
        }
    }

    public final void setBluetoothSco(boolean on) {
        if (on) {
            this.audioManager.startBluetoothSco();
        } else {
            this.audioManager.stopBluetoothSco();
        }
    }

    public final void setStreamType(final int damage) {
        // Takes effect only on the pre-26 branch of requestFocus.
        this.audioStream = damage;
    }

    public final void setFocusGain(int damage) {
        this.focusGain = damage;
    }

    public final void setUsage(int damage) {
        // Usage and content type reach only the AudioFocusRequest built on API 26 and above.
        this.usage = damage;
    }

    public final void setContentType(int damage) {
        this.contentType = damage;
    }


    public AudioRouter(final Context context,
                       final EventLogger eventLogger,
                       final AudioManager audioManager,
                       final SdkProvider sdkProvider,
                       final AudioFocusHelper focusRequestBuilder,
                       final AudioManager.OnAudioFocusChangeListener focusListener) {
        super();
        this.context = context;
        this.eventLogger = eventLogger;
        this.audioManager = audioManager;
        this.sdkProvider = sdkProvider;
        this.focusRequestBuilder = focusRequestBuilder;
        this.focusListener = focusListener;
        // Defaults are communication mode, transient focus, and voice-communication usage with
        // speech content.
        this.mode = AudioManager.MODE_IN_COMMUNICATION;
        this.focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        this.usage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
        this.contentType = AudioAttributes.CONTENT_TYPE_SPEECH;
    }

    /**
     * Bit 8 of mask replaces sdkProvider with a new SdkProvider and bit 16 replaces the focus
     * helper with a new AudioFocusHelper; a mask of 24 replaces both, and other bits have no
     * effect.
     */
    public AudioRouter(Context context, final EventLogger eventLogger, AudioManager audioManager, SdkProvider sdkProvider, AudioFocusHelper focusRequestBuilder, AudioManager.OnAudioFocusChangeListener focusListener, int mask, ConstructorMarker constructorMarker) {
        this(context, eventLogger, audioManager,
                (mask & 8) != 0 ? new SdkProvider() : sdkProvider,
                (mask & 16) != 0 ? new AudioFocusHelper() : focusRequestBuilder,
                focusListener);
    }
}
