package unnamed;

import java.util.HashMap;
import java.util.Map;

// Settings whose value is worked out from the options (by channel) instead of read: one decoder per setting path.
public final class DecoderRegistry {
    private static final Map<String, Decoder> decoders = new HashMap<>();

    private DecoderRegistry() {
    }

    public interface Decoder {
        String decode(ConfigOptions options);
    }

    public static synchronized void register(String path, Decoder decoder) {
        decoders.put(path, decoder);
    }

    public static synchronized Decoder get(String path) {
        return decoders.get(path);
    }
}
