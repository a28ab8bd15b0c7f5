/*
 * Loads a configuration map through ConfigRequester and copies selected entries into DimManager as
 * (module, key, value) string settings. One shared loader is built inside SingletonHolder.
 * Building it starts the request, applies the map the request returns and, from the callback,
 * applies the cached map handed to onResponse. applyConfig reads up to five entries: three hold
 * divider-separated lines of numbers, each optionally prefixed by a short key that decodeKeys
 * expands into setting keys, and two hold strings stored unchanged. Each entry has its own try
 * block, so a malformed entry is logged and the rest still apply.
 */
package com.getui.gtc.dimconfig;

import apkmanager.stringen.v1.H001575f1;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.request.ConfigCallback;
import com.getui.gtc.request.ConfigRequester;
import com.getui.gtc.internal.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DimConfigLoader {

    /**
     * Holds the shared loader. The JVM initializes this nested class, and so builds the loader and
     * starts its request, on the first use of getInstance, not when DimConfigLoader itself is
     * loaded.
     */
    public static final class SingletonHolder {

        private static final DimConfigLoader sInstance = new DimConfigLoader((byte) 0);

        public static DimConfigLoader getInstance() {
            return sInstance;
        }
    }

    private DimConfigLoader() {
        // Starts the request. The returned map is applied below, and onResponse separately applies
        // only its cachedConfigs argument, so both paths go through applyConfig and its null and
        // empty checks.
        Map<String, String> ret = ConfigRequester.requestWithRetry(new ConfigCallback() {

            @Override
            public void onResponse(Map<String, String> newConfigs,
                                       Map<String, String> cachedConfigs) {
                applyConfig(cachedConfigs);
            }

            @Override
            public void onError(String errMsg) {
            }

            @Override
            public void onException(Exception e) {
            }

        });
        // ret may be null or empty, in which case applyConfig returns without setting anything.
        applyConfig(ret);

    }

    /**
     * Used by SingletonHolder; the byte argument only selects this overload. Each further loader
     * created this way starts another config request and applies its results again.
     */
    public DimConfigLoader(byte ignored) {
        this();
    }

    public static void applyConfig(Map<String, String> originConfigs) {
        // All nine lookup strings are resolved again on every call. list_divider and kv_divider
        // are passed to String.split, so they are read as regular expressions.
        String self_key_a = H001575f1._se_v1("").intern();
        String self_key_b = H001575f1._se_v1("").intern();
        String string_key_a = H001575f1._se_v1("").intern();
        String string_key_b = H001575f1._se_v1("").intern();
        String int_key_a = H001575f1._se_v1("").intern();
        String int_key_b = H001575f1._se_v1("").intern();
        String int_list_key = H001575f1._se_v1("").intern();
        String list_divider = H001575f1._se_v1("").intern();
        String kv_divider = H001575f1._se_v1("").intern();

        // Null or empty input changes nothing. Otherwise each of the five sections below runs,
        // even if an earlier one failed.
        if (null == originConfigs || originConfigs.size() <= 0) {
            return;
        }

        // Sections run in a fixed order: int_list_key, int_key_b, int_key_a, then string_key_b and
        // string_key_a.
        try {
            if (originConfigs.containsKey(int_list_key)) {
                // Each list_divider-separated line is either a bare number or a short key,
                // kv_divider and a number. A throw on any line ends this section at that line, and
                // lines already applied stay set. Examples are a non-numeric value, or a line
                // whose split leaves no second part.
                String[] lines = originConfigs.get(int_list_key).split(list_divider);
                for (String line : lines) {
                    long ttl;
                    // The module name is resolved again for every line, and every setting in this
                    // section goes under it.
                    String module = H001575f1._se_v1("").intern();
                    if (!line.contains(kv_divider)) {
                        // A bare number is stored under the module name as both module and key,
                        // scaled by 1000: a line of 30 stores "30000".
                        ttl = Long.parseLong(line);
                        DimManager.getInstance().set(module, module, String.valueOf(ttl * 1000L));
                    } else {
                        String[] split = line.split(kv_divider);
                        // Only split[0] and split[1] are read, and further parts are ignored. An
                        // unknown short key gives an empty list, so the line sets nothing even
                        // when its number parses, and nothing is logged.
                        List<String> dim = decodeKeys(split[0]);
                        ttl = Long.parseLong(split[1]);
                        for (String key : dim) {
                            // Every key from decodeKeys receives the same scaled value; 45 after
                            // the divider stores "45000" under each one. The long multiplication
                            // wraps without an error for inputs above Long.MAX_VALUE / 1000.
                            DimManager.getInstance().set(module, key, String.valueOf(ttl * 1000L));
                        }
                    }
                }
            }

        } catch (Throwable t) {
            Logger2.log(t);
        }

        try {
            // Same line format and scaling by 1000 as the int_list_key section, in its own try
            // block, so a failure there does not skip this one.
            if (originConfigs.containsKey(int_key_b)) {
                String[] lines = originConfigs.get(int_key_b).split(list_divider);
                for (String line : lines) {
                    long ttl;
                    String module = H001575f1._se_v1("").intern();
                    if (!line.contains(kv_divider)) {
                        ttl = Long.parseLong(line);
                        DimManager.getInstance().set(module, module, String.valueOf(ttl * 1000L));
                    } else {
                        String[] split = line.split(kv_divider);
                        List<String> dim = decodeKeys(split[0]);
                        ttl = Long.parseLong(split[1]);
                        for (String key : dim) {
                            DimManager.getInstance().set(module, key, String.valueOf(ttl * 1000L));
                        }
                    }
                }
            }

        } catch (Throwable t) {
            Logger2.log(t);
        }

        try {
            // Same line format, but values are parsed as int and stored unscaled. A number outside
            // the int range throws NumberFormatException and stops this section.
            if (originConfigs.containsKey(int_key_a)) {
                String[] lines = originConfigs.get(int_key_a).split(list_divider);
                for (String line : lines) {
                    int value;
                    String module = H001575f1._se_v1("").intern();
                    if (!line.contains(kv_divider)) {
                        value = Integer.parseInt(line);
                        // Here a line of 30 is stored as "30".
                        DimManager.getInstance().set(module, module, String.valueOf(value));
                    } else {
                        String[] split = line.split(kv_divider);
                        List<String> dim = decodeKeys(split[0]);
                        value = Integer.parseInt(split[1]);
                        for (String key : dim) {
                            DimManager.getInstance().set(module, key, String.valueOf(value));
                        }
                    }
                }
            }

        } catch (Throwable t) {
            Logger2.log(t);
        }

        try {
            // The string entries are stored as given without parsing, with self_key_b serving as
            // both module and key.
            if (originConfigs.containsKey(string_key_b)) {
                String oUrl = originConfigs.get(string_key_b);
                String module = self_key_b;
                DimManager.getInstance().set(module, module, oUrl);
            }
        } catch (Throwable t) {
            Logger2.log(t);
        }

        try {
            // Mirrors the section above, pairing string_key_a with self_key_a.
            if (originConfigs.containsKey(string_key_a)) {
                String oUrl = originConfigs.get(string_key_a);
                String module = self_key_a;
                DimManager.getInstance().set(module, module, oUrl);
            }
        } catch (Throwable t) {
            Logger2.log(t);
        }
    }

    // Maps a short config key to the dimension keys it controls.
    private static List<String> decodeKeys(String s) {
        // Returns a new list on each call. Callers call DimManager.set once per element, in list
        // order.
        List<String> dim = new ArrayList<String>();
        int index = -1;
        // Two-step lookup. The case labels are hash codes of the recognized strings, and the
        // equals check is needed because a different string can share a hash. A match yields an
        // index from 0 to 24; anything else leaves index at -1.
        switch (s.hashCode()) {
            case -2067590209:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1969347631:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1340280539:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -57967328:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 3367:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 107855:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 113104:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 114381:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 3049826:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 3236040:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 3236474:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 3403373:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 34872228:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 93997959:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 100017508:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 14;
                }
                break;
            case 104069929:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 15;
                }
                break;
            case 312410100:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 16;
                }
                break;
            case 343836312:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 17;
                }
                break;
            case 440309782:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 18;
                }
                break;
            case 554360568:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 19;
                }
                break;
            case 722989291:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 20;
                }
                break;
            case 786283638:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 21;
                }
                break;
            case 1400869784:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 22;
                }
                break;
            case 1843485230:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 23;
                }
                break;
            case 2143468284:
                if (s.equals(H001575f1._se_v1("").intern())) {
                    index = 24;
                }
                break;
            default:
                break;
        }

        String key;
        // Turns the index into keys. Cases 4, 5 and 8 add one extra key before the final one, and
        // cases 9, 10 and 14 add two. The rest yield only the final key, so a match produces one
        // to three keys.
        switch (index) {
            case 0:
                key = H001575f1._se_v1("").intern();
                break;
            case 1:
                key = H001575f1._se_v1("").intern();
                break;
            case 2:
                key = H001575f1._se_v1("").intern();
                break;
            case 3:
                key = H001575f1._se_v1("").intern();
                break;
            case 4:
                dim.add(H001575f1._se_v1("").intern());
                key = H001575f1._se_v1("").intern();
                break;
            case 5:
                dim.add(H001575f1._se_v1("").intern());
                key = H001575f1._se_v1("").intern();
                break;
            case 6:
                key = H001575f1._se_v1("").intern();
                break;
            case 7:
                key = H001575f1._se_v1("").intern();
                break;
            case 8:
                dim.add(H001575f1._se_v1("").intern());
                key = H001575f1._se_v1("").intern();
                break;
            case 9:
                dim.add(H001575f1._se_v1("").intern());
                dim.add(H001575f1._se_v1("").intern());
                key = H001575f1._se_v1("").intern();
                break;
            case 10:
                dim.add(H001575f1._se_v1("").intern());
                dim.add(H001575f1._se_v1("").intern());
                key = H001575f1._se_v1("").intern();
                break;
            case 11:
                key = H001575f1._se_v1("").intern();
                break;
            case 12:
                key = H001575f1._se_v1("").intern();
                break;
            case 13:
                key = H001575f1._se_v1("").intern();
                break;
            case 14:
                dim.add(H001575f1._se_v1("").intern());
                dim.add(H001575f1._se_v1("").intern());
                key = H001575f1._se_v1("").intern();
                break;
            case 15:
                key = H001575f1._se_v1("").intern();
                break;
            case 16:
                key = H001575f1._se_v1("").intern();
                break;
            case 17:
                key = H001575f1._se_v1("").intern();
                break;
            case 18:
                key = H001575f1._se_v1("").intern();
                break;
            case 19:
                key = H001575f1._se_v1("").intern();
                break;
            case 20:
                key = H001575f1._se_v1("").intern();
                break;
            case 21:
                key = H001575f1._se_v1("").intern();
                break;
            case 22:
                key = H001575f1._se_v1("").intern();
                break;
            case 23:
                key = H001575f1._se_v1("").intern();
                break;
            case 24:
                key = H001575f1._se_v1("").intern();
                break;
            default:
                // Index -1, meaning no recognized string, returns the list empty so the caller
                // sets nothing.
                return dim;
        }

        // The final key is appended last, after any extra keys its case added.
        dim.add(key);
        return dim;
    }
}
