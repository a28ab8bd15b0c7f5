/*
 * Holds a fixed string-to-string translation table and rewrites a string through it, passing
 * strings it does not know through unchanged. The static initializer fills one private HashMap
 * once, when the class is first initialized, and the single public method only reads it after
 * that. Every key and value comes from a call to H001575f1._se_v1 followed by intern(), so that
 * helper, not anything in this class, decides what the table holds. Callers need no set-up call,
 * because the first use of the method triggers class initialization.
 */
package com.huawei.updatesdk.a.a.d;

import apkmanager.stringen.v1.H001575f1;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances carry no state; all behaviour lives in the static map and the static lookup.
 */
public class c {

    /**
     * Maps an input string to its replacement. It is written only inside the static block and
     * never handed out, so it stays unchanged after class initialization. The JVM's
     * class-initialization rules let any thread that calls a() afterwards see the finished table,
     * even though HashMap itself is unsynchronized.
     */
    private static final Map<String, String> a;

    static {
        // A plain HashMap keeps no insertion order, and for keys that are equal it keeps only the
        // value from the last put. A later entry in this block therefore overrides an earlier one
        // with an equal key.
        a = new HashMap<>();

        // Each entry pairs two _se_v1 results passed through intern(). Since intern() is called on
        // each result, none of them can be null in the finished map, because a null result would
        // already have thrown. Matching still uses String.equals, so interning does not change
        // which inputs hit.
        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        // This key is stored twice, each time with its own value
        String str = H001575f1._se_v1("").intern();
        // The key is held in a local variable so that the same instance can be given to the second
        // put further down.
        a.put(str, H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        // This key is already present, so HashMap.put replaces the value stored earlier. After
        // initialization, a(str) yields only this second value, and swapping the order of the two
        // puts would change that result.
        a.put(str, H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());

        // If any _se_v1 or intern() call in this block throws, class initialization fails. The
        // first use of c then raises ExceptionInInitializerError, and each later use raises
        // NoClassDefFoundError.
        a.put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
    }

    // Returns the mapped value for a known key, otherwise the input itself
    public static String a(String input) {
        // containsKey is checked first so that an absent key returns the input rather than the
        // null that get would give. No stored value is null, so a present key never comes back as
        // null. For example, a(null) finds no null key and returns null, and a string not in the
        // table comes back as the very same reference.
        if (a.containsKey(input))
            return a.get(input);
        else
            return input;
    }

}
