/*
 * Checks method arguments through Guava's Preconditions.
 */
package unnamed;

import com.google.common.base.Preconditions;

// Argument checks, handed on to Guava's Preconditions.
public final class Checks {
    private Checks() {
    }

    public static <T> T notNull(T reference, String message) {
        // Throws NullPointerException with the message when reference is null, and otherwise
        // returns it.
        return Preconditions.checkNotNull(reference, message);
    }

    public static void check(boolean expression, String template, int value) {
        // Throws IllegalArgumentException when expression is false, with %s in the template
        // replaced by value.
        Preconditions.checkArgument(expression, template, value);
    }
}
