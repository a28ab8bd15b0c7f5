package unnamed;

/**
 * One service that a ServiceRegistrar offers: its interface and its implementation
 */
public class PluginDescriptor {
    public final Class<?> type;
    public final Class<?> implementation;

    public PluginDescriptor(Class<?> type, Class<?> implementation) {
        this.type = type;
        this.implementation = implementation;
    }
}
