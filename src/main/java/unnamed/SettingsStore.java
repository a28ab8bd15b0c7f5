package unnamed;

import java.util.ArrayList;
import java.util.List;

// The services an instance knows: those given at creation and those loaded later.
public final class SettingsStore {
    private final List<PluginDescriptor> services = new ArrayList<>();

    public SettingsStore(List<PluginDescriptor> initial) {
        load(initial);
    }

    public void load(List<PluginDescriptor> more) {
        if (more != null) {
            services.addAll(more);
        }
    }

    public List<PluginDescriptor> getServices() {
        return new ArrayList<>(services);
    }
}
