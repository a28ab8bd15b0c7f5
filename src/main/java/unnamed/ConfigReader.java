/*
 * Reads bounded numeric settings from JVM system properties. getLong does the work: it reads the
 * property through systemProp, parses it and checks it against the bounds. getInt, readInt and
 * readLong narrow the type or fill in bounds before handing on to getLong.
 */
package unnamed;

// Reads numeric settings from system properties, within bounds; the default when a property is not set.
public final class ConfigReader {
    private ConfigReader() {
    }

    public static int cores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String systemProp(String name) {
        try {
            return System.getProperty(name);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static long getLong(String name, long defaultValue, long minValue, long maxValue) {
        String value = systemProp(name);
        if (value == null) {
            // The default is returned as given, without the range check.
            return defaultValue;
        }
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        // Out-of-range values throw instead of being clamped: with bounds 1..64, "0" and "65" both
        // throw, and "64" passes.
        if (parsed < minValue || parsed > maxValue) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + minValue + ".."
                    + maxValue + ", but is '" + parsed + "'");
        }
        return parsed;
    }

    public static int getInt(String name, int defaultValue, int minValue, int maxValue) {
        // The bounds are ints and the range check has already passed, so the cast never truncates.
        return (int) getLong(name, defaultValue, minValue, maxValue);
    }

    // mask bit 4: minValue takes its default 1; bit 8: maxValue takes its default, the type's maximum.
    public static int readInt(String name, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        // Example: mask 12 with bounds 5..10 reads with bounds 1..Integer.MAX_VALUE, while mask 0
        // keeps 5..10.
        return getInt(name, defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static long readLong(String name, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return getLong(name, defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? Long.MAX_VALUE : maxValue);
    }
}
