/*
 * Works out a channel mode number once, when the class loads, and exposes it through a singleton.
 * The constructor first reads a cached integer through StringCipher. If that is 0, it reads a
 * stored string, keeps the part after a separator and maps it back to a number by searching the
 * static table of known values. A result of 0 means neither source produced a known mode.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.integrity.StringCipher;

import java.util.HashMap;
import java.util.Map;

public final class ChannelMode {

    private static final Map<Integer, String> modes = new HashMap<>();
    private int mode = 0;

    static {
        modes.put(1, StringDecoder._se_v1("").intern());
        modes.put(2, StringDecoder._se_v1("").intern());
        modes.put(3, StringDecoder._se_v1("").intern());
        // Keys 4 and 5 share this value, so a stored string matching it yields whichever of the
        // two the HashMap iteration in lookupMode reaches first.
        String sharedValue = StringDecoder._se_v1("").intern();
        modes.put(4, sharedValue);
        modes.put(5, sharedValue);
        modes.put(6, StringDecoder._se_v1("").intern());
        modes.put(7, StringDecoder._se_v1("").intern());
        modes.put(8, StringDecoder._se_v1("").intern());
        modes.put(8, StringDecoder._se_v1("").intern());
        modes.put(9, StringDecoder._se_v1("").intern());
        modes.put(10, StringDecoder._se_v1("").intern());
        modes.put(11, StringDecoder._se_v1("").intern());
        modes.put(12, StringDecoder._se_v1("").intern());
    }

    /**
     * Static initializers run in textual order, so the table above is filled before this
     * constructor's lookupMode searches it.
     */
    private static ChannelMode instance = new ChannelMode();

    private ChannelMode() {
        mode = readCachedMode();
        if (mode == 0) {
            mode = lookupMode();
        }
        a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + mode);
    }
    /**
     * Returns the second field only when the split gives exactly two parts. Empty input, a missing
     * separator or extra separators all give "". Because split drops trailing empty strings, a
     * value ending in the separator also gives "".
     */
    private String parseValue(String raw) {
        String value = "";
        if (!TextUtils.isEmpty(raw)) {
            String[] parts = raw.split(StringDecoder._se_v1("").intern());
            if (parts.length == 2) {
                value = parts[1];
            }
        }
        return value;
    }

    private int lookupMode() {
        String key = StringDecoder._se_v1("").intern();
        String def = "";
        String raw = StringCipher.readString(key, def);
        raw = parseValue(raw);
        if (!TextUtils.isEmpty(raw)) {
            // Linear scan of the values; the first entry whose value equals the parsed string
            // supplies the mode.
            for (Map.Entry<Integer, String> entry: modes.entrySet()) {
                if (raw.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    private int readCachedMode() {
        String key = StringDecoder._se_v1("").intern();
        // Defaults to 0 when nothing is stored, and the constructor treats 0 as the cue to fall
        // back to lookupMode.
        return StringCipher.readInt(key, 0);
    }

    public static ChannelMode getInstance() {
        return instance;
    }

    public int getMode() {
        return mode;
    }
}
