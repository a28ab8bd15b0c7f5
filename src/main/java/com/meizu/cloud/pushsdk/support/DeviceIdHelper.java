/*
 * Works out a device identifier and caches it in a static field for later calls. When a system
 * property read through SystemProperties is empty, it asks a reflected method for an id and falls
 * back to TelephonyManager. Otherwise it builds an id from Build.SERIAL joined with a secondary
 * id. A null or empty result is not kept, so the lookup repeats on the next call.
 */
package com.meizu.cloud.pushsdk.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.reflect.ClassSource;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class DeviceIdHelper {
    /**
     * Empty means not yet resolved; there is no lock, so concurrent first calls may each do the
     * lookup.
     */
    private static String cachedDeviceId = "";

    public static String getDeviceId(Context context) {
        String id;
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        // Whether the property is set decides which source supplies the id.
        if (isPropertyEmpty()) {
            id = getTelephonyDeviceId(context);
        } else {
            id = buildSerialId(context);
        }
        cachedDeviceId = id;
        return cachedDeviceId;
    }

    /**
     * Returns true when the property is unset or the reflective read failed, since
     * SystemProperties.get returns null on failure and TextUtils.isEmpty treats null as empty.
     */
    public static boolean isPropertyEmpty() {
        String id = SystemProperties.get(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(id)) {
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return true;
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + id);
        return false;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getTelephonyDeviceId(Context context) {
        String id = null;
        try {
            // The reflected result is used only when it reports success and holds a non-empty
            // value; otherwise the telephony service is asked.
            InvokeResult result = ClassSource.forName(StringDecoder._se_v1("").intern()).getMethod(StringDecoder._se_v1("").intern(), new Class[0]).invoke();
            if (!result.success || TextUtils.isEmpty((CharSequence) result.value)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder._se_v1("").intern());
                if (manager != null) {
                    id = manager.getDeviceId();
                }
            } else {
                id = (String) result.value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @SuppressLint({"HardwareIds"})
    public static String getSecondaryId(Context context) {
        return null;
    }

    private static String buildSerialId(Context context) {
        StringBuilder result = new StringBuilder();
        // The id is the serial followed by the secondary id, with a given substring removed and
        // upper-cased; if either part is empty the method returns null rather than a partial id.
        String primaryId = Build.SERIAL;
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + primaryId);
        if (!TextUtils.isEmpty(primaryId)) {
            result.append(primaryId);
            String secondaryId = getSecondaryId(context);
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + secondaryId);
            if (!TextUtils.isEmpty(secondaryId)) {
                result.append(secondaryId.replace(StringDecoder._se_v1("").intern(), "").toUpperCase());
                return result.toString();
            }
        }
        return null;
    }
}
