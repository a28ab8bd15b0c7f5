package unnamed;

// The channel (region) an instance's settings are picked for.
public enum ChannelType {
    PRIMARY, SECONDARY, TERTIARY, QUATERNARY
}
