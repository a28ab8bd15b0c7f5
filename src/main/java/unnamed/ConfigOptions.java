package unnamed;

// The settings an instance is made from: the key it is registered under, its channel and its string values.
public interface ConfigOptions {
    String getInstanceKey();

    ChannelType getChannelType();

    String getString(String path);
}
