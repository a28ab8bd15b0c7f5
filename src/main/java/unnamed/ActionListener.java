package unnamed;

import android.os.Bundle;

// Performs an accessibility action (with its arguments) for the span that was clicked.
public interface ActionListener {
    boolean M(int action, Bundle arguments);
}
