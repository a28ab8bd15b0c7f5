/*
 * Keeps a process-wide map of configuration instances, keyed by each options object's instance key
 * and guarded by LOCK. Initialization runs in a fixed order: it resolves a context, runs
 * Bootstrap.init, fills the shared pluginList once, registers two channel-based decoders, and then
 * builds an instance that replaces any entry under the same key. The constructor reads pluginList,
 * so initialization must come before instances are created. Lookups by name log a warning and
 * return null when nothing is registered.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstanceRegistry extends ConfigInstance {

    public static final Object LOCK = new Object();
    /**
     * getOrCreateInstance and getInstance read and write this under LOCK, while initialize reads
     * it under the class monitor instead.
     */
    public static final Map<String, ConfigInstance> instances = new HashMap<>();
    /**
     * initializeWithOptions fills this only while it is still null, so later initializations reuse
     * the first list.
     */
    public static List<PluginDescriptor> pluginList;

    public final ConfigOptions options;
    public final SettingsStore descriptorCache;
    public final SettingsStore extraSettings;

    public InstanceRegistry(ConfigOptions opts) {
        this.options = opts;
        // If no initialization has run yet, the error is logged but construction goes on and the
        // cache is built from null.
        if (pluginList == null) {
            Log.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
        }
        this.descriptorCache = new SettingsStore(pluginList);
        this.extraSettings = new SettingsStore(null);
        // Only options that also implement OptionsProvider load extra settings into this store.
        if (opts instanceof OptionsProvider) {
            extraSettings.load(((OptionsProvider) opts).getSettings());
        }
    }

    public static ConfigInstance getDefaultInstance() {
        return getInstance(StringDecoder._se_v1("").intern());
    }

    public static ConfigInstance getOrCreateInstance(ConfigOptions options, boolean replace) {
        synchronized (LOCK) {
            ConfigInstance instance = instances.get(options.getInstanceKey());
            // With replace true, any existing entry is dropped: two calls with the same key and
            // replace true give two distinct instances, and the map keeps the second.
            if (instance == null || replace) {
                instance = new InstanceRegistry(options);
                instances.put(options.getInstanceKey(), instance);
            }
            return instance;
        }
    }

    public static ConfigInstance getInstance(String name) {
        synchronized (LOCK) {
            ConfigInstance instance = instances.get(name);
            // A missing name is not treated as an error: the caller gets null, and the warning
            // differs for one fixed name, while any other name is appended to the message.
            if (instance == null) {
                if (StringDecoder._se_v1("").intern().equals(name)) {
                    Log.w(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern());
                } else {
                    Log.w(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern() + name);
                }
            }
            return instance;
        }
    }

    public static synchronized void initialize(Context context) {
        // Returns early when an entry already exists under a fixed key, so a repeated call does
        // not rebuild it.
        if (instances.get(StringDecoder._se_v1("").intern()) != null) {
            Log.w(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return;
        }
        ConfigOptions options = OptionsFactory.create(context);
        initializeWithOptions(context, options);
    }

    public static synchronized void initializeWithOptions(Context context, ConfigOptions options) {
        Context ctx = context.getApplicationContext();
        // When there is no application context, a warning is logged and the passed context is used
        // instead.
        if (ctx == null) {
            Log.w(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            ctx = context;
        }
        Bootstrap.init(ctx);

        // This must run before getOrCreateInstance, because the constructor reads pluginList.
        if (pluginList == null) {
            com.huawei.agconnect.core.a.b loader = new com.huawei.agconnect.core.a.b(ctx);
            pluginList = loader.b();
        }

        registerDecoders();
        // Because replace is true, initializing again with the same instance key overwrites the
        // earlier instance.
        getOrCreateInstance(options, true);
    }

    public static synchronized void initializeWithLoader(Context context, OptionsLoader loader) {
        ConfigOptions options = loader.load(context, StringDecoder._se_v1("").intern());
        initializeWithOptions(context, options);
    }

    // Registers two decoders that each pick a setting key by the options' channel type
    public static void registerDecoders() {
        DecoderRegistry.Decoder apiKeyDecoder = new DecoderRegistry.Decoder() {
            @Override
            public String decode(ConfigOptions opts) {
                String settingKey;
                // Each of four channel types selects its own setting key, which is then read from
                // opts; any other channel returns null without reading a setting.
                ChannelType ch = opts.getChannelType();

                if (ch.equals(ChannelType.PRIMARY)) {
                    settingKey = StringDecoder._se_v1("").intern();
                } else if (ch.equals(ChannelType.TERTIARY)) {
                    settingKey = StringDecoder._se_v1("").intern();
                } else if (ch.equals(ChannelType.SECONDARY)) {
                    settingKey = StringDecoder._se_v1("").intern();
                } else if (ch.equals(ChannelType.QUATERNARY)) {
                    settingKey = StringDecoder._se_v1("").intern();
                } else {
                    return null;
                }
                return opts.getString(settingKey);
            }
        };

        // registerDecoders runs on every initializeWithOptions call, so this registration repeats
        // each time.
        DecoderRegistry.register(StringDecoder._se_v1("").intern(), apiKeyDecoder);

        DecoderRegistry.Decoder appIdDecoder = new DecoderRegistry.Decoder() {
            @Override
            public String decode(ConfigOptions opts) {
                String settingKey;
                // Uses the same four-way channel dispatch as the decoder above, and unmatched
                // channels again return null before any setting is read.
                ChannelType ch = opts.getChannelType();

                if (ch.equals(ChannelType.PRIMARY)) {
                    settingKey = StringDecoder._se_v1("").intern();
                } else if (ch.equals(ChannelType.TERTIARY)) {
                    settingKey = StringDecoder._se_v1("").intern();
                } else if (ch.equals(ChannelType.SECONDARY)) {
                    settingKey = StringDecoder._se_v1("").intern();
                } else if (ch.equals(ChannelType.QUATERNARY)) {
                    settingKey = StringDecoder._se_v1("").intern();
                } else {
                    return null;
                }
                return opts.getString(settingKey);
            }
        };

        DecoderRegistry.register(StringDecoder._se_v1("").intern(), appIdDecoder);
    }

    @Override
    public ConfigOptions getOptions() {
        // Returns the field itself, the same options object passed to the constructor.
        return options;
    }
}
