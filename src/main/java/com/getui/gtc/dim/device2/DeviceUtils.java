/*
 * Static device helpers: TelephonyManager methods called by reflection per SIM slot, network,
 * foreground and permission checks, shell commands, whole-file byte I/O, and a serialization
 * format with a one-byte tag. serialize picks a Parcel encoding with tag 1 for a Parcelable, or
 * for a List whose first element is a Parcelable (wrapped in ParcelableWrapper); otherwise it uses
 * Java serialization with tag 0. deserialize reads the tag, reverses the matching path and unwraps
 * a ParcelableWrapper back to its list. Many helpers catch Throwable, log it through DimLog and
 * return null, false or a fallback instead of throwing. Parcel decoding needs
 * GtcProvider.context() to be available.
 */
package com.getui.gtc.dim.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceUtils {

    /**
     * Prefix-to-value table used only by lookupByPrefix, filled once in an anonymous HashMap
     * subclass initializer; several keys share one value. HashMap iteration order is unspecified,
     * so when two keys are both prefixes of one text, insertion order does not decide which value
     * wins.
     */
    private static final Map<String, String> replacements = new HashMap<String, String>() {{
        String n1 = H001575f1._se_v1("").intern();
        String p1 = H001575f1._se_v1("").intern();
        put(n1, p1);
        put(H001575f1._se_v1("").intern(), p1);
        put(H001575f1._se_v1("").intern(), p1);
        put(H001575f1._se_v1("").intern(), p1);
        String n2 = H001575f1._se_v1("").intern();
        String p2 = H001575f1._se_v1("").intern();
        put(n2, p2);
        put(H001575f1._se_v1("").intern(), p2);
        put(H001575f1._se_v1("").intern(), p2);
        String n3 = H001575f1._se_v1("").intern();
        String p3 = H001575f1._se_v1("").intern();
        put(n3, p3);
        put(H001575f1._se_v1("").intern(), p3);
        put(H001575f1._se_v1("").intern(), p3);
        put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        put(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
    }};

    /**
     * Finds the method by name on the TelephonyManager's runtime class, using the parameter types
     * from findParameterTypes, and invokes it with slotId as the only argument. The result is null
     * for a negative slot, a missing service, a method that takes no parameters or more than one,
     * or any reflective or security failure.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object getTelephonyInfo(int slotId, String methods, Context context) {
        Object ret = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(H001575f1._se_v1("").intern());
            if (tm != null && slotId >= 0) {
                Method method = tm.getClass().getMethod(methods, findParameterTypes(methods));
                ret = method.invoke(tm, slotId);
            }
        } catch (Throwable e) {
            DimLog.warn(e);
        }
        return ret;
    }

    /**
     * The first byte is the format tag written by serializeParcelable or serializeObject. An empty
     * array throws ArrayIndexOutOfBoundsException, and an unknown tag throws RuntimeException. Tag
     * 0 yields null on any decoding failure, while tag 1 can throw from Parcel.
     */
    public static Object deserialize(byte[] source) throws Exception {
        byte mode = source[0];
        byte[] data = new byte[source.length - 1];
        System.arraycopy(source, 1, data, 0, source.length - 1);
        switch (mode) {
            case 0:
                return deserializeObject(data);
            case 1:
                Object obj = deserializeParcelable(data);
                if (obj instanceof ParcelableWrapper) {
                    return ((ParcelableWrapper) obj).parcelables;
                }
                return obj;
        }
        throw new RuntimeException(H001575f1._se_v1("").intern());
    }

    /**
     * Emits the lowest byte first, each masked to 0–255 so a negative int still gives non-negative
     * parts. Example: 0x0100A8C0 gives 192, 168, 0, 1 in that order, joined by the separator.
     */
    public static String formatBytes(int i) {
        String separator = H001575f1._se_v1("").intern();
        return (i & 0xFF) + separator + (i >> 8 & 0xFF) + separator + (i >> 16 & 0xFF) + separator + (i >> 24 & 0xFF);
    }

    /**
     * 查找文本以其键开头的第一个条目
     *
     * @param text 待匹配的文本
     * @return 匹配条目的值, 如果没有, 则返回默认值
     */
    public static String lookupByPrefix(String text) {
        // Returned for null or empty text, when no key is a prefix, and when anything throws.
        String fallback = H001575f1._se_v1("").intern();
        try {
            if (TextUtils.isEmpty(text)) {
                return fallback;
            }
            for (Map.Entry<String, String> entry : DeviceUtils.replacements.entrySet()) {
                if (text.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        } catch (Throwable e) {
            DimLog.warn(e);
        }
        return fallback;
    }

    /**
     * The fixed prefix and cmd are concatenated and passed to exec(String), which splits on
     * whitespace with no shell quoting. Only stdout is read, and lines are joined without
     * newlines. defaultValue is returned only when an exception is raised; a command with no
     * output yields "".
     */
    public static String runCommand(String cmd, String defaultValue) {
        StringBuilder commandBuilder = new StringBuilder(H001575f1._se_v1("").intern());
        commandBuilder.append(H001575f1._se_v1("").intern());
        commandBuilder.append(cmd);
        try {
            Process ps = Runtime.getRuntime().exec(commandBuilder.toString());
            BufferedReader br = new BufferedReader(new InputStreamReader(ps.getInputStream()));
            String result = "";
            String line;
            while ((line = br.readLine()) != null) {
                result = result + line;
            }
            return result;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 确保应用程序已具备某权限
     */
    public static void requirePermission(Context context, String permission, boolean required) {
        // When the check itself throws, the required argument decides the outcome: true means no
        // exception, false means IllegalStateException.
        boolean result = required;
        try {
            result = context.getPackageManager().checkPermission(permission,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            DimLog.warn(e);
        }
        if (!result) {
            throw new IllegalStateException(H001575f1._se_v1("").intern() + permission +
                    H001575f1._se_v1("").intern());
        }
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(H001575f1._se_v1("").intern());
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Throwable e) {
            DimLog.warn(e);
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Unlike requirePermission, a failing check here reports the permission as granted.
        boolean result = true;
        try {
            result = context.getPackageManager().checkPermission(permission,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            DimLog.warn(e);
        }
        return result;
    }

    /**
     * Null bytes return false without touching the file. Otherwise the file is truncated and
     * overwritten. IO errors propagate, but both streams are closed in finally. The 521-byte
     * buffer only affects chunk size.
     */
    public static boolean writeBytesToFile(byte[] bytes, File file) throws Exception {
        if (bytes == null) {
            return false;
        }
        ByteArrayInputStream bais = null;
        FileOutputStream fos = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            fos = new FileOutputStream(file);
            byte[] buf = new byte[512 + 9];
            int len;
            while ((len = bais.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return true;
        } finally {
            IOUtils.close(bais);
            IOUtils.close(fos);
        }
    }

    private static byte[] serializeParcelable(Parcelable input) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            // writeParcelable records the class name before the data, so that readParcelable in
            // deserializeParcelable can locate the class's creator.
            parcel.writeParcelable(input, 0);
            byte[] data = parcel.marshall();
            byte[] target = new byte[data.length + 1];
            // Tag 1 selects the Parcel branch in deserialize.
            target[0] = 0x01;
            System.arraycopy(data, 0, target, 1, data.length);
            return target;
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
    }

    /**
     * Loads the whole file into memory; errors propagate after both streams are closed.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[512 + 9];
            int len;
            while ((len = fis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            return bos.toByteArray();
        } finally {
            IOUtils.close(fis);
            IOUtils.close(bos);
        }
    }

    private static byte[] serializeObject(Serializable input) throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bao);
            oos.writeObject(input);
            byte[] data = bao.toByteArray();
            byte[] target = new byte[data.length + 1];
            // Tag 0 selects the Java-serialization branch in deserialize.
            target[0] = 0x00;
            System.arraycopy(data, 0, target, 1, data.length);
            return target;
        } finally {
            try {
                bao.close();
            } catch (Throwable e) {
                // ignore
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Parcelable is checked before Serializable, so a class implementing both uses the Parcel
     * format.
     */
    public static byte[] serialize(Object input) throws Exception {
        if (input instanceof Parcelable) {
            return serializeParcelable((Parcelable) input);
        }
        if (input instanceof List) {
            List list = (List) input;
            // Only the first element is inspected; an empty List skips wrapping and falls through
            // to the Serializable check.
            Object object = list.isEmpty() ? null : list.get(0);
            if (object instanceof Parcelable) {
                ParcelableWrapper wrapper = new ParcelableWrapper(list);
                return serializeParcelable(wrapper);
            }
        }
        if (input instanceof Serializable) {
            return serializeObject((Serializable) input);
        }
        // Null input reaches this line, since every instanceof is false, and then throws
        // NullPointerException from getClass.
        throw new IllegalArgumentException(H001575f1._se_v1("").intern() + input.getClass().getName());
    }

    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        try {
            // Requests meta-data and service info; returns null when the package is missing or
            // anything fails.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        } catch (Throwable e) {
            DimLog.warn(e);
        }
        return null;
    }

    private static Object deserializeObject(byte[] data) {
        Object obj = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bis);
            obj = ois.readObject();
        } catch (Throwable e) {
            // Failures are logged and yield null, which a caller cannot tell apart from a
            // serialized null.
            DimLog.warn(e);
        } finally {
            try {
                bis.close();
            } catch (Throwable e) {
                // ignore
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
        return obj;
    }

    /**
     * 执行固定命令并逐行解析输出
     *
     * @param key 与第一列比较的值
     * @return 第一列与key相同的行的第五列, 如果没有, 则返回空字符串
     */
    public static String findColumnValue(String key) {
        // Returns "" early for an empty key or for a key equal, ignoring case, to one fixed
        // string.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (H001575f1._se_v1("").intern().equalsIgnoreCase(key)) {
            return "";
        }

        // Caps qualifying rows: count is tested before incrementing, so rows 1–257 are examined
        // and the 258th returns "".
        int max = 256;
        Process process = null;
        InputStream inputStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(H001575f1._se_v1("").intern());
            inputStream = process.getInputStream();
            streamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(streamReader);
            String line;
            int count = 0;
            while ((line = bufferedReader.readLine()) != null) {
                try {
                    // A line qualifies if it contains either of two markers and not the third,
                    // then splits into at least six columns.
                    if (line.contains(H001575f1._se_v1("").intern())
                            || line.contains(H001575f1._se_v1("").intern())) {
                        if (!line.contains(H001575f1._se_v1("").intern())) {
                            String[] columns = line.split(H001575f1._se_v1("").intern());
                            if (columns.length >= 6) {
                                // too many rows: give up without a result
                                if (count++ > max) {
                                    return "";
                                }
                                // The fifth column, with every match of a regex removed, is the
                                // value; it is returned only when the first column matches key
                                // ignoring case.
                                String value = columns[4].replaceAll(H001575f1._se_v1("").intern(), "");
                                String firstColumn = columns[0];
                                if (key.equalsIgnoreCase(firstColumn)) {
                                    return value;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A bad line is logged and skipped, and reading continues.
                    DimLog.warn(e);
                }
            }
        } catch (Throwable e) {
            DimLog.warn(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    DimLog.warn(e);
                }
            }
            // Runs in finally, so the process is destroyed on an early return as well.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable e) {
                    DimLog.warn(e);
                }
            }
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(H001575f1._se_v1("").intern());
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Looks only at the type of the active network; false when there is none or on
            // failure.
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Throwable e) {
            DimLog.warn(e);
        }
        return false;
    }

    private static Object deserializeParcelable(byte[] data) {
        Object obj = null;
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end, so it must be reset before reading.
            parcel.setDataPosition(0);
            // Uses the app context's class loader so that app classes such as ParcelableWrapper
            // can be resolved.
            obj = parcel.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return obj;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(H001575f1._se_v1("").intern());
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable e) {
            DimLog.warn(e);
        }
        return false;
    }

    /**
     * Scans methods declared on TelephonyManager.class, not on a runtime subclass. It returns the
     * parameter types of the first same-named method that has at least one parameter. If only
     * zero-argument matches exist, it returns an empty array; with no match it returns null, which
     * getMethod treats as no parameters.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] findParameterTypes(String methodName) {
        Class[] parameterTypes = null;
        try {
            Method[] methods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methodName.equals(methods[i].getName())) {
                    parameterTypes = methods[i].getParameterTypes();
                    if (parameterTypes.length > 0) {
                        return parameterTypes;
                    }
                }
            }
        } catch (Throwable e) {
            DimLog.warn(e);
        }
        return parameterTypes;
    }

    /**
     * True only if a process named exactly as the package has IMPORTANCE_FOREGROUND; other
     * processes of the app do not count. Failures are logged at error level.
     */
    public static boolean isAppForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(H001575f1._se_v1("").intern());
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processInfos =
                        activityManager.getRunningAppProcesses();
                if (processInfos == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (info.processName.equals(context.getPackageName())
                            && info.importance == ActivityManager.RunningAppProcessInfo
                            .IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            DimLog.error(e);
        }
        return false;
    }
}
