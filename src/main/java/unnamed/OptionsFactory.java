/*
 * Builds ConfigOptions from a JSON settings asset bundled with the app. create reads the asset
 * into a JSONObject, falls back to an empty one, and wraps it in JsonOptions with the default
 * instance key. A JsonOptions string lookup first asks DecoderRegistry for a decoder under the
 * path; if there is none, it walks the JSON along the slash-separated path.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// Makes the default options from the app's JSON settings asset (empty when the app ships none). A path
// "a/b" reads key b of object a; a path that has a decoder registered is worked out by it instead.
public final class OptionsFactory {
    public static final String ASSET = "agconnect-services.json";
    public static final String DEFAULT_KEY = StringDecoder._se_v1("").intern();

    private OptionsFactory() {
    }

    public static ConfigOptions create(Context context) {
        JSONObject json = new JSONObject();
        // try-with-resources closes the asset stream on every path, including a parse failure.
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BinaryStreams.copy(in, out);
            json = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            LogHelper.warn("OptionsFactory", "no settings asset: " + e.getMessage());
        }
        return new JsonOptions(DEFAULT_KEY, json);
    }

    public static final class JsonOptions implements ConfigOptions, OptionsProvider {
        private final String key;
        private final JSONObject json;

        public JsonOptions(String key, JSONObject json) {
            this.key = key;
            this.json = json;
        }

        @Override
        public String getInstanceKey() {
            return key;
        }

        @Override
        public ChannelType getChannelType() {
            String channel = read("channel");
            try {
                // Matching ignores case, so "primary" gives PRIMARY. An absent channel, or a name
                // that matches no constant, also gives PRIMARY.
                return channel == null ? ChannelType.PRIMARY : ChannelType.valueOf(channel.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return ChannelType.PRIMARY;
            }
        }

        @Override
        public String getString(String path) {
            DecoderRegistry.Decoder decoder = DecoderRegistry.get(path);
            // A registered decoder takes precedence over the JSON even when the path is present
            // there; the decoder receives these options so it can read other settings.
            return decoder != null ? decoder.decode(this) : read(path);
        }

        private String read(String path) {
            JSONObject node = json;
            String[] parts = path.split("/");
            // Every part but the last names an object to descend into: "a/b/c" walks a, then b,
            // and reads key c. A path without a slash reads the top level.
            for (int i = 0; i < parts.length - 1; i++) {
                node = node.optJSONObject(parts[i]);
                if (node == null) {
                    return null;
                }
            }
            // A missing key gives null; a present non-string value comes back as its string form,
            // so 5 gives "5".
            return node.has(parts[parts.length - 1]) ? node.optString(parts[parts.length - 1]) : null;
        }

        @Override
        public List<PluginDescriptor> getSettings() {
            // These settings supply no plugin descriptors.
            return Collections.emptyList();
        }
    }
}
