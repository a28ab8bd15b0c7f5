package unnamed;

// A configured instance: the options it was made from.
public abstract class ConfigInstance {
    public abstract ConfigOptions getOptions();
}
