package unnamed;

import android.content.Context;

import java.util.List;

/**
 * A module that ModuleLoader finds through the ServiceDiscovery meta-data and asks for its services
 */
public interface ServiceRegistrar {
    void initialize(Context context);

    List<PluginDescriptor> getServices(Context context);
}
