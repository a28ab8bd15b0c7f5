/*
 * Builds an AudioFocusRequest from a focus-gain value, an audio usage and content type, and a
 * listener for focus changes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import apkmanager.stringen.v1.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class AudioFocusHelper {
    @SuppressLint({"NewApi"})
    public final AudioFocusRequest buildFocusRequest(AudioManager.OnAudioFocusChangeListener focusChangeListener, int focusGain, int usage, int contentType) {
        Intrinsics.checkNotNullParameter(focusChangeListener, StringDecoder.decode("").intern());
        AudioAttributes attrs = new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
        AudioFocusRequest build = new AudioFocusRequest.Builder(focusGain).setAudioAttributes(attrs).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(focusChangeListener).build();
        Intrinsics.checkNotNullExpressionValue(build, StringDecoder.decode("").intern());
        return build;
    }
}
