/*
 * Turns a delimited string of flag keys into three small player codes. parse trims and normalizes
 * the text, splits it on DELIMITER_PATTERN and passes the distinct keys to fromKeys. fromKeys
 * intersects the keys with fixed flag sets. The first known key picks tertiaryPlayer. An only-SSR
 * key settles the other two codes at once; otherwise the cobalt and IMA matches pick
 * secondaryPlayer and primaryPlayer.
 */
package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.regex.Pattern;

public final class FeatureFlags {
    public static final Pattern DELIMITER_PATTERN = Pattern.compile(H001575f1._se_v1("").intern());
    public static final ImmutableSet<String> ONLY_SSR_FLAGS = ImmutableSet.of(H001575f1._se_v1("").intern(),
            H001575f1._se_v1("").intern());
    public static final ImmutableSet<String> IMA_AD_FLAGS = ImmutableSet.of(H001575f1._se_v1("").intern(),
            H001575f1._se_v1("").intern(),
            H001575f1._se_v1("").intern());
    public static final ImmutableSet<String> COBALT_MEDIA_SOURCE_FLAGS = ImmutableSet.of(H001575f1._se_v1("").intern(),
            H001575f1._se_v1("").intern());
    public static final ImmutableSet<String> ALL_KNOWN_FLAGS = ImmutableSet.of(H001575f1._se_v1("").intern(),
            H001575f1._se_v1("").intern(),
            H001575f1._se_v1("").intern());

    /**
     * fromKeys sets this to one of -1, 0, 1, 2 or 3.
     */
    public final int primaryPlayer;

    /**
     * fromKeys sets this to 0, 1 or 2.
     */
    public final int secondaryPlayer;

    /**
     * fromKeys sets this to -2, 1 or 2.
     */
    public final int tertiaryPlayer;

    public FeatureFlags(int player1, int player2, int player3) {
        this.primaryPlayer = player1;
        this.secondaryPlayer = player2;
        this.tertiaryPlayer = player3;
    }

    public static FeatureFlags parse(String raw) {
        // Null input, or text that is empty after trimming and normalizing, yields null rather
        // than a FeatureFlags.
        if (raw == null) {
            return null;
        }
        String normalized = StringNormalizer.normalize(raw.trim());
        if (normalized.isEmpty()) {
            return null;
        }
        // Duplicate keys collapse in the ImmutableSet copy, so repeating a key in the input
        // changes nothing.
        return fromKeys(ImmutableSet.copyOf(TextUtils.split(normalized, DELIMITER_PATTERN)));
    }

    public static FeatureFlags fromKeys(ImmutableSet<String> keys) {
        // Sets.intersection iterates in the order of ALL_KNOWN_FLAGS. When several known keys are
        // present, the one listed earliest in that constant set wins, not the earliest one in the
        // input.
        Set<String> allKnown = com.google.common.collect.Sets.intersection(ALL_KNOWN_FLAGS, keys);
        String defaultMatch = H001575f1._se_v1("").intern();
        String match = CollectionHelper.firstOrDefault(allKnown, defaultMatch);
        int matchIndex;
        // The hash picks a branch first and equals confirms it, so a hash collision with different
        // text still ends at index -1.
        int matchHash = match.hashCode();
        if (matchHash != -1392885889) {
            if (matchHash != -1106037339) {
                if (matchHash == 92734940 && match.equals(H001575f1._se_v1("").intern())) {
                    matchIndex = 0;
                } else {
                    matchIndex = -1;
                }
            } else if (match.equals(defaultMatch)) {
                matchIndex = 1;
            } else {
                matchIndex = -1;
            }
        } else if (match.equals(H001575f1._se_v1("").intern())) {
            matchIndex = 2;
        } else {
            matchIndex = -1;
        }
        int tertiaryPlayer;
        // Index 0 maps to 2, index 1 maps to -2, and an unmatched key (-1) maps to 1.
        if (matchIndex != 0) {
            tertiaryPlayer = matchIndex != 1 ? 1 : -2;
        } else {
            tertiaryPlayer = 2;
        }
        Set<String> onlySsr = com.google.common.collect.Sets.intersection(ONLY_SSR_FLAGS, keys);
        // Any only-SSR key ends the parse here. primaryPlayer is 0 only when the chosen key hits
        // index 0 and -1 otherwise, and secondaryPlayer is always 0 on this path.
        if (!onlySsr.isEmpty()) {
            String sub = onlySsr.iterator().next();
            int subIndex;
            int hash = sub.hashCode();
            if (hash != 3005871) {
                if (hash == 3387192 && sub.equals(H001575f1._se_v1("").intern())) {
                    subIndex = 0;
                } else {
                    subIndex = -1;
                }
            } else if (sub.equals(H001575f1._se_v1("").intern())) {
                subIndex = 1;
            } else {
                subIndex = -1;
            }
            return new FeatureFlags(subIndex == 0 ? 0 : -1, 0, tertiaryPlayer);
        }
        Set<String> cobalt = com.google.common.collect.Sets.intersection(COBALT_MEDIA_SOURCE_FLAGS, keys);
        Set<String> ima = com.google.common.collect.Sets.intersection(IMA_AD_FLAGS, keys);
        // With neither cobalt nor IMA keys present, the result is (-1, 0, tertiaryPlayer).
        if (cobalt.isEmpty() && ima.isEmpty()) {
            return new FeatureFlags(-1, 0, tertiaryPlayer);
        }
        String defaultCobalt = H001575f1._se_v1("").intern();
        String cobaltMatch = CollectionHelper.firstOrDefault(cobalt, defaultCobalt);
        int cobaltIndex;
        int hash2 = cobaltMatch.hashCode();
        if (hash2 != -1274499742) {
            if (hash2 == 3417674 && cobaltMatch.equals(H001575f1._se_v1("").intern())) {
                cobaltIndex = 0;
            } else {
                cobaltIndex = -1;
            }
        } else if (cobaltMatch.equals(defaultCobalt)) {
            cobaltIndex = 1;
        } else {
            cobaltIndex = -1;
        }
        // Only cobalt index 0 yields 2; index 1 and an unmatched key both yield 1.
        int secondaryPlayer = cobaltIndex != 0 ? 1 : 2;
        String defaultIma = H001575f1._se_v1("").intern();
        String imaMatch = CollectionHelper.firstOrDefault(ima, defaultIma);
        int imaIndex = -1;
        int hash3 = imaMatch.hashCode();
        if (hash3 != -1360216880) {
            if (hash3 != -905816648) {
                if (hash3 == 99657 && imaMatch.equals(H001575f1._se_v1("").intern())) {
                    imaIndex = 0;
                }
            } else if (imaMatch.equals(H001575f1._se_v1("").intern())) {
                imaIndex = 1;
            }
        } else if (imaMatch.equals(defaultIma)) {
            imaIndex = 2;
        }
        // IMA index 0 gives 2, index 1 gives 3, and index 2 or no match gives 1. For example,
        // imaIndex 1 with cobaltIndex 0 returns (3, 2, tertiaryPlayer).
        int primaryPlayer = imaIndex != 0 ? imaIndex != 1 ? 1 : 3 : 2;
        return new FeatureFlags(primaryPlayer, secondaryPlayer, tertiaryPlayer);
    }
}
