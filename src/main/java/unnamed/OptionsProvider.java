package unnamed;

import java.util.List;

// Options that bring services of their own besides the ones the module loader finds.
public interface OptionsProvider {
    List<PluginDescriptor> getSettings();
}
