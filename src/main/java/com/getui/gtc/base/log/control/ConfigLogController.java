/*
 * Decides whether logging is on by reading one boolean property from up to four properties files:
 * one in the app's assets and three on storage. It then gates log calls and forwards them to a
 * wrapped formatter. The constructor loads the flags once, and loadConfig can be called again with
 * another key to re-read them. isLoggable admits only severities whose high nibble is 0x00 or
 * 0x20, and only when some file turned logging on. log strips a nonzero high nibble and hands the
 * rest to the formatter.
 */
package com.getui.gtc.base.log.control;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.adapter.DestinationAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigLogController implements ILogController {

    private Context context;
    private String configKey;
    /**
     * Set only from the asset file; isLoggable ORs it with fileEnabled.
     */
    private boolean assetEnabled;
    /**
     * The sdcard file's value replaces this flag outright, while the two app-directory files can
     * only add true to it, so any one storage file can enable logging.
     */
    private boolean fileEnabled;
    private ILogFormatter formatter;

    public ConfigLogController(Context context, ILogFormatter formatter) {
        this.configKey = StringDecoder.decode("").intern();
        // The application context is kept so the controller does not hold on to an Activity or
        // another short-lived context.
        this.context = context.getApplicationContext();
        this.formatter = DestinationAdapter.wrap(formatter);
        loadConfig(this.configKey);
    }

    /**
     * Flags are not cleared first. Any source that is missing or fails to load throws into its
     * empty catch and leaves the flag from the previous call (false on the first call). A key
     * absent from a file falls back to defaultValue.
     */
    public final void loadConfig(String key) {
        String sdcardSubPath = StringDecoder.decode("").intern();
        String configFileSuffix = StringDecoder.decode("").intern();
        String separator = StringDecoder.decode("").intern();
        String defaultValue = StringDecoder.decode("").intern();

        configKey = key;
        InputStream is = null;

        try {
            is = context.getAssets().open(context.getPackageName() + configFileSuffix);

            Properties properties = new Properties();
            properties.load(is);
            // Boolean.parseBoolean is true only for a case-insensitive "true", so any other text
            // or a null value gives false.
            assetEnabled = Boolean.parseBoolean(properties.getProperty(configKey, defaultValue));

        } catch (Throwable ignore) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {

                }
            }
        }

        is = null;
        // The sdcard copy is read second, and its result is the base value the two app directories
        // OR into.
        try {
            is = new FileInputStream(new File(GtcProvider.getSdcardPath() + sdcardSubPath,
                    context.getPackageName() + configFileSuffix));

            Properties properties = new Properties();
            properties.load(is);
            fileEnabled = Boolean.parseBoolean(properties.getProperty(configKey, defaultValue));

        } catch (Throwable ignore) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {

                }
            }
        }

        is = null;
        // getExternalFilesDir can return null when shared storage is unavailable; the resulting
        // NullPointerException is swallowed by the Throwable catch, and fileEnabled keeps its
        // value.
        try {
            is = new FileInputStream(context.getExternalFilesDir(null)
                    .getAbsolutePath() + separator + context.getPackageName() + configFileSuffix);

            Properties properties = new Properties();
            properties.load(is);
            fileEnabled = fileEnabled || Boolean.parseBoolean(properties.getProperty(configKey,
                    defaultValue));

        } catch (Throwable ignore) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {

                }
            }
        }

        is = null;
        try {
            is = new FileInputStream(context.getFilesDir()
                    .getAbsolutePath() + separator + context.getPackageName() + configFileSuffix);

            Properties properties = new Properties();
            properties.load(is);
            fileEnabled = fileEnabled || Boolean.parseBoolean(properties.getProperty(configKey,
                    defaultValue));

        } catch (Throwable ignore) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {

                }
            }
        }
    }

    /**
     * The tag is not used. Example: 0x23 masks to 0x20 and passes when either flag is true, while
     * 0x13 masks to 0x10 and is always rejected.
     */
    @Override
    public final boolean isLoggable(int severity, String tag) {
        // only the high-nibble flags 0x00 and 0x20 are allowed through
        switch (severity & 0xF0) {
            case 0x00 :
            case 0x20 :
                return assetEnabled || fileEnabled;

            default :
                return false;

        }
    }

    /**
     * Does not consult isLoggable or the flags; it only removes the high nibble before forwarding.
     * For example, 0x23 becomes 0x03, while 0x05 is passed unchanged.
     */
    @Override
    public final void log(int severity, String tag, String msg, Throwable tr) {
        int sls = severity & 0xF0;
        if (sls != 0) {
            severity = severity & 0x0F;
        }
        formatter.log(severity, tag, msg, tr);
    }
}
