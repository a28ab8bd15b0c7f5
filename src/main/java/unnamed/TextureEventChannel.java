package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

/** The channel that carries a camera texture's events to the Dart side. */
public final class TextureEventChannel {
    public final BinaryMessenger messenger;
    public final long textureId;

    public TextureEventChannel(BinaryMessenger messenger, long textureId) {
        this.messenger = messenger;
        this.textureId = textureId;
    }
}
