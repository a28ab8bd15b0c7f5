package unnamed;

import android.content.Context;

// Makes the options for an instance from a source the caller chooses.
public interface OptionsLoader {
    ConfigOptions load(Context context, String source);
}
