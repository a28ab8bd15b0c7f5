/*
 * An immutable pair of a session name and its list of values, read back through the getters; the
 * list is stored exactly as given.
 */
package unnamed;

import java.util.List;

// A session's name and values.
public final class SessionDetails {
    private final String name;
    private final List<Object> values;

    public SessionDetails(String name, List<Object> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<Object> getValues() {
        return values;
    }
}
