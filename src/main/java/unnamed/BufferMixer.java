package unnamed;

import java.nio.ShortBuffer;

/** Writes the samples of one buffer into a larger one, filling the rest. */
public interface BufferMixer {
    void mixInto(ShortBuffer src, ShortBuffer dst, int channelCount);
}
