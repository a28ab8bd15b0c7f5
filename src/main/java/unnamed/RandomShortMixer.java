/*
 * Copies every mono or stereo frame of a source buffer into a larger destination, mixing in random
 * filler frames. The loop picks whichever of source or filler has the larger fraction left, which
 * spreads them evenly; randomShort and ratio are its helpers.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.ShortBuffer;
import java.util.Random;

public class RandomShortMixer implements BufferMixer {
    // region Static Utility
    public static final Random random = new Random();

    public static short randomShort() {
        // Filler samples fall in 0 to 299.
        return (short) random.nextInt(300);
    }

    public static float ratio(int current, int max) {
        return (float) current / max;
    }
    // endregion

    // region INHERITED METHODS
    @Override
    public void mixInto(ShortBuffer src, ShortBuffer dst, int channelCount) {
        // The destination needs strictly more room than the source, and the surplus becomes
        // filler.
        if (src.remaining() >= dst.remaining()) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        if (channelCount != 1 && channelCount != 2) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + channelCount);
        }

        // For mono, source 4 and destination 10 give 4 source frames and 6 filler frames; an odd
        // stereo surplus is floored away.
        int srcItemCount = src.remaining() / channelCount,
            dstItemCount = (int) Math.floor((dst.remaining() - src.remaining()) / (double) channelCount),
            srcCount = srcItemCount,
            dstCount = dstItemCount;

        float srcRatio = ratio(srcCount, srcItemCount), dstRatio = ratio(dstCount, dstItemCount);

        // Interleave source samples with random filler samples, keeping both proportionally spread
        while (srcCount > 0) {
            // Both ratios start at 1.0, so ties favour the source and the first frame is a source
            // frame. The dstCount check also covers zero filler frames, where dstRatio is 0/0,
            // NaN, and the comparison alone is false. For mono, 2 source and 2 filler frames are
            // written as source, filler, source. The loop then ends, because it runs only while
            // source frames remain.
            if (dstCount == 0 || srcRatio >= dstRatio) {
                dst.put(src.get());
                if (channelCount == 2) dst.put(src.get());
                srcCount--;
                srcRatio = ratio(srcCount, srcItemCount);
            }
            else {
                dst.put(randomShort());
                if (channelCount == 2) dst.put(randomShort());
                dstCount--;
                dstRatio = ratio(dstCount, dstItemCount);
            }
        }
    }
    // endregion
}
