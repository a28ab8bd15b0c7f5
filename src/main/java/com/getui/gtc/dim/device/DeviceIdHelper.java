/*
 * Picks one OAID-reading strategy from the device manufacturer when the class loads, then offers
 * static entry points to prepare that strategy and read the identifier. init keeps the application
 * context and runs the strategy's prepare on a single worker thread, which records usable and then
 * sets initialized. getOaid returns null until initialized is set, while isSupported needs only
 * the context and a strategy. Strategies bind a remote service and read a string through a raw
 * Binder transaction, load a class by reflection and invoke a method, or query a ContentProvider,
 * and each keeps a non-empty result in a static field for reuse.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceIdHelper {
    /**
     * 匹配OAID提供厂商，并取得专属的OAID读取策略接口
     */
    static {
        // The manufacturer is upper-cased so the match does not depend on its case; the first
        // switch dispatches on hashCode and then confirms with equals, because different strings
        // can share a hash. When nothing matches, match stays -1.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        int match = -1;
        switch (manufacturer.hashCode()) {
            case -2053026509:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 0;
                }
                break;
            case -1712043046:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 1;
                }
                break;
            case -1706170181:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 2;
                }
                break;
            case -1134767290:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 3;
                }
                break;
            case 89198:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 4;
                }
                break;
            case 2018896:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 5;
                }
                break;
            case 2255112:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 6;
                }
                break;
            case 2432928:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 7;
                }
                break;
            case 2634924:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 8;
                }
                break;
            case 68924490:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 9;
                }
                break;
            case 73239724:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 10;
                }
                break;
            case 77852109:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 11;
                }
                break;
            case 1670208650:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 12;
                }
                break;
            case 1972178256:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 13;
                }
                break;
            case 2141820391:
                if (manufacturer.equals(H001575f1._se_v1("").intern())) {
                    match = 14;
                }
                break;
            default:
                break;
        }
        IdProvider selected;
        // Several indices share one strategy: 0 and 4, then 2, 3 and 11, then 6 and 8, then 9, 13
        // and 14. Any other value, including -1, leaves the strategy null, so isSupported returns
        // false and getOaid returns null.
        switch (match) {
            case 0:
            case 4:
                selected = new ServiceProviderDefault();
                break;
            case 1:
                selected = new ServiceProviderLegacy();
                break;
            case 2:
            case 3:
            case 11:
                selected = new ReflectiveIdProvider();
                break;
            case 5:
                selected = new ServiceProviderTypeThree();
                break;
            case 6:
            case 8:
                selected = new ProviderFallback();
                break;
            case 7:
                selected = new PackageSignatureProvider();
                break;
            case 9:
            case 13:
            case 14:
                selected = new ServiceProviderAlt();
                break;
            case 10:
                selected = new ContentProviderIdReader();
                break;
            case 12:
                selected = new ServiceProviderTypeTwo();
                break;
            default:
                selected = null;
                break;
        }
        // The final static provider is assigned only here, and the static block runs before any
        // static method of the class can be called.
        provider = selected;
    }

    private ProviderMarker marker = null;

    /**
     * A non-null value doubles as the marker that init has already run.
     */
    static public Context appContext;

    /**
     * One core and one maximum thread with an unbounded queue, so submitted tasks wait in line
     * instead of being rejected.
     */
    public static ThreadPoolExecutor executor;

    private static volatile DeviceIdHelper instance;

    /**
     * Written on the executor thread from the result of prepare; initialized is set right after
     * it, even when prepare fails.
     */
    public static boolean usable;
    public static boolean initialized;

    /**
     * Double-checked locking; the volatile field keeps a second thread from seeing a partly built
     * instance.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /** Keeps the context and binds the selected provider once, on the executor. */
    public static synchronized void init(Context context) {
        // Later calls return here, so only the first context is kept and prepare runs at most
        // once.
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        // prepare can block for up to a second while waiting for a service connection, so it runs
        // on this worker and not on the caller's thread.
        executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null strategy gives false without calling prepare.
                usable = provider != null && provider.prepare(appContext);
                initialized = true;
            }
        });
    }

    /**
     * 判断当前状态能否实现OAID获取所需条件
     */
    public static boolean isSupported() {
        // Any Throwable from the strategy is swallowed and reported as false.
        try {
            if (appContext != null && provider != null) {
                return provider.isAvailable(appContext);
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 返回OAID
     */
    public static String getOaid() {
        try {
            // Checking initialized means a service-based strategy is only asked after its bind
            // attempt has finished; otherwise, or on any Throwable, the result is null.
            if (appContext != null && provider != null && DeviceIdHelper.initialized) {
                return provider.getOaid(appContext);
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * OAID提供策略接口
     */
    public interface IdProvider {
        boolean isAvailable(Context context);

        String getOaid(Context context);

        /**
         * Called once, from the worker started by init; isAvailable and getOaid are called from
         * the caller's thread.
         */
        boolean prepare(Context context);
    }

    public interface ProviderMarker {
    }

    public final static IdProvider provider;

    /**
     * 绑定服务并等待连接建立，最多等待一秒
     */
    public final static class ServiceConnectionWaiter implements ServiceConnection {
        /**
         * Set either by bindAndWait after its wait or by onServiceConnected, whichever has a
         * binder, and cleared on disconnect.
         */
        public RemoteIdInterface service;
        /**
         * Counted down when the service connects, which releases the wait in bindAndWait.
         */
        private CountDownLatch latch;
        private IBinder binder;
        private String interfaceName;

        public ServiceConnectionWaiter(String interfaceName, CountDownLatch l) {
            this.interfaceName = interfaceName;
            latch = l;
        }

        public boolean bindAndWait(Context context, Intent serviceIntent) {
            if (context == null) {
                return false;
            }

            // An existing proxy means the service is already bound, so no second bind is issued.
            if (service != null) {
                return true;
            }
            try {
                // bindService only reports whether the bind request was accepted; the wait ends at
                // the connection or after one second, and its result is ignored. If the callback
                // has not arrived yet, binder is still null, asInterface gives null, and the
                // returned true does not mean a proxy exists.
                final boolean suc = context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
                latch.await(1, TimeUnit.SECONDS);
                service = RemoteIdInterface.asInterface(binder, interfaceName);
                return suc;
            } catch (Throwable e) {
            }

            return false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                this.binder = binder;
                service = RemoteIdInterface.asInterface(binder, interfaceName); // also when it comes after the wait
                latch.countDown();
            } catch (Throwable e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Without a proxy, getOaid skips the transaction until the service connects again.
            service = null;
            binder = null;
        }
    }

    /**
     * 远程服务的Binder传输接口
     */
    public final static class RemoteIdInterface implements IInterface {
        private IBinder binder;
        private String descriptor;

        private RemoteIdInterface(IBinder remote, String descriptor) {
            binder = remote;
            this.descriptor = descriptor;
        }

        public static RemoteIdInterface asInterface(IBinder obj, String descriptor) {
            if (null == obj)
                return null;
            // In the same process queryLocalInterface can return the local object; otherwise a new
            // proxy wraps the binder with the descriptor.
            IInterface iInterface = obj.queryLocalInterface(descriptor);
            if ((iInterface instanceof RemoteIdInterface))
                return (RemoteIdInterface) iInterface;
            return new RemoteIdInterface(obj, descriptor);
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        /**
         * 写入接口Token及非空参数后调用transact，读取返回的字符串
         */
        public String transactString(String pkgName, String signHash, String action, int tier) {
            final Parcel p = Parcel.obtain();
            final Parcel s = Parcel.obtain();
            String res;
            try {
                // The token comes first, then package name, signature hash and action in that
                // order; empty or null values are left out entirely. For example, with the base
                // getters all returning null, the parcel holds only the token.
                p.writeInterfaceToken(this.descriptor);
                if (!TextUtils.isEmpty(pkgName)) {
                    p.writeString(pkgName);
                }
                if (!TextUtils.isEmpty(signHash)) {
                    p.writeString(signHash);
                }
                if (!TextUtils.isEmpty(action)) {
                    p.writeString(action);
                }
                // The tier is used as the transaction code, 1 in the base class and 2 in two
                // subclasses; flag 0 makes the call synchronous.
                binder.transact(tier, p, s, 0);
                // A remote exception is rethrown here and ends up in the catch below.
                s.readException();
                res = s.readString();
            } catch (Throwable e) {
                try {
                    p.recycle();
                    s.recycle();
                } catch (Exception e2) {
                }
                // An empty result is treated by getOaid as nothing cached, so a later call
                // transacts again.
                res = "";
            }
            return res;
        }
    }

    /**
     * 通过绑定远程服务读取OAID的基类，子类可定制包名、签名、动作及调用码
     */
    public static class BaseServiceIdProvider implements IdProvider {
        private String action, packageName, className;
        private String interfaceName;
        private ServiceConnectionWaiter connection;
        /**
         * Static, so the first availability answer is shared by every instance of this class and
         * its subclasses.
         */
        private static boolean supported, checked;
        private static String cachedId;
        /**
         * Static with a count of one: once counted down it stays at zero, so any later wait
         * returns at once.
         */
        private final static CountDownLatch bindLatch = new CountDownLatch(1);

        public BaseServiceIdProvider(String pkg, String cls, String act, String ifname) {
            packageName = pkg;
            className = cls;
            action = act;
            interfaceName = ifname;
        }

        public String getServiceAction() {
            return null;
        }

        @Override
        public boolean isAvailable(Context context) {
            if (checked)
                return supported;
            boolean installed = false;
            /* 针对服务方式，首先检查目标APP是否在设备上 */
            if (context != null && !TextUtils.isEmpty(packageName)) {
                final PackageInfo pi;
                try {
                    pi = context.getPackageManager().getPackageInfo(packageName, 0);
                    // On API 28 and above the answer comes from the long version code and returns
                    // before checked is set, so it is recomputed on each call; a missing package
                    // makes getPackageInfo throw and yields false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return pi != null && pi.getLongVersionCode() >= 1;
                    }
                } catch (Throwable e) {
                    return false;
                }
                // Below API 28 the int versionCode must be positive; an empty package name reaches
                // here with installed false, and that false is cached.
                if (pi != null && pi.versionCode > 0) {
                    installed = true;
                }
            }
            supported = installed;
            checked = true;
            return supported;
        }

        /**
         * Transaction code passed to transactString.
         */
        public int getTier() {
            return 1;
        }

        /**
         * A null return means nothing is written for this argument.
         */
        public String getPackageName(Context context) {
            return null;
        }

        public String getSignatureHash(Context context) {
            return null;
        }

        @Override
        public String getOaid(Context context) {
            // Transacts only while nothing is cached and a proxy exists, meaning prepare bound the
            // service and it connected.
            if (TextUtils.isEmpty(cachedId) && connection != null && connection.service != null) {
                try {
                    /*通过Binder接口的transact方法获取OAID*/
                    cachedId = connection.service.transactString(getPackageName(context),
                            getSignatureHash(context), getServiceAction(), getTier());
                    // Once a non-empty id is cached it is reused, so the service binding is
                    // released.
                    if (!TextUtils.isEmpty(cachedId)) {
                        if (connection != null)
                            context.unbindService(connection);
                    }
                } catch (Throwable e) {
                }
            }
            return cachedId;
        }

        @Override
        public boolean prepare(Context context) {
            /* 通过Service接口进行匹配，提交Intent */
            if (context == null || TextUtils.isEmpty(packageName)) {
                return false;
            }
            if (connection == null) {
                // The connection is created once and reused, so a repeated prepare returns true at
                // once if a proxy exists.
                connection = new ServiceConnectionWaiter(interfaceName, bindLatch);
            }
            final Intent intent = new Intent();
            // Without a class name the intent targets the package and the system resolves the
            // service; with one it names the component explicitly. The action is added only when
            // non-empty.
            if (TextUtils.isEmpty(className)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(packageName, className));
            }
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            return connection.bindAndWait(context, intent);
        }
    }

    /**
     * Binds an explicit component with no intent action; tier 1 and no extra parcel arguments.
     */
    public static final class ServiceProviderDefault extends BaseServiceIdProvider {
        public ServiceProviderDefault() {
            super(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern(),
                    null, H001575f1._se_v1("").intern());
        }
    }

    public static final class ServiceProviderLegacy extends BaseServiceIdProvider {
        public ServiceProviderLegacy() {
            super(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern(), null, H001575f1._se_v1("").intern());
        }
    }

    /**
     * Same binding shape as the default provider but transacts with code 2.
     */
    public static final class ServiceProviderTypeTwo extends BaseServiceIdProvider {
        public ServiceProviderTypeTwo() {
            super(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern(),
                    null, H001575f1._se_v1("").intern());
        }

        @Override
        public final int getTier() {
            return 2;
        }
    }

    /**
     * Also sets an intent action on the bind, and transacts with code 2.
     */
    public static final class ServiceProviderTypeThree extends BaseServiceIdProvider {
        public ServiceProviderTypeThree() {
            super(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern(),
                    H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        }

        @Override
        public final int getTier() {
            return 2;
        }
    }

    /**
     * No class name, so the service is resolved from the package together with the intent action.
     */
    public static final class ServiceProviderAlt extends BaseServiceIdProvider {
        public ServiceProviderAlt() {
            super(H001575f1._se_v1("").intern(), null,
                    H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        }
    }

    /**
     * 调用服务时额外传入本应用包名及签名摘要
     */
    public static final class PackageSignatureProvider extends BaseServiceIdProvider {
        /**
         * Cached per instance and filled on first use; an empty value makes the getters compute it
         * again.
         */
        private String packageName2, hashCode;

        public PackageSignatureProvider() {
            super(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern(),
                    H001575f1._se_v1("").intern());
        }

        @Override
        public String getServiceAction() {
            // Written into the parcel as the third argument; it is separate from the intent action
            // given to the constructor.
            return H001575f1._se_v1("").intern();
        }

        @Override
        public String getPackageName(Context context) {
            // Uses the calling app's own package name, which is then written as the first parcel
            // argument.
            if (TextUtils.isEmpty(packageName2))
                packageName2 = context.getPackageName();
            return packageName2;
        }

        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public String getSignatureHash(Context context) {
            if (TextUtils.isEmpty(hashCode)) {
                try {
                    packageName2 = getPackageName(context);
                    Signature[] signatures = context.getPackageManager()
                            .getPackageInfo(packageName2, PackageManager.GET_SIGNATURES).signatures;
                    if (signatures != null && signatures.length > 0) {
                        // Only the first signing certificate is digested.
                        byte[] cert = signatures[0].toByteArray();
                        MessageDigest messageDigest = MessageDigest.getInstance(H001575f1._se_v1("").intern());
                        byte[] digest = messageDigest.digest(cert);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : digest) {
                            // OR-ing 0x100 forces three hex digits and substring keeps the last
                            // two, so leading zeros survive: byte 0x0A gives 10a, kept as 0a; byte
                            // -1 masks to 0xFF, gives 1ff, kept as ff.
                            sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                        }
                        hashCode = sb.toString();
                    }
                } catch (Throwable e) {
                }
            }
            // On any failure hashCode stays empty, the method returns it unchanged, and the next
            // call tries again.
            return hashCode;
        }
    }

    /**
     * 通过反射加载实现类并调用其取值方法
     */
    public final static class ReflectiveIdProvider implements IdProvider {
        private Class implClass = null;
        private static String cachedId;

        @SuppressLint("PrivateApi")
        @Override
        public final boolean isAvailable(Context context) {
            try {
                // The loaded class is kept in implClass, which getOaid uses, so isAvailable must
                // run before getOaid for a value to come back.
                implClass = Class.forName(H001575f1._se_v1("").intern());
                return true;
            } catch (Throwable e) {
            }
            return false;
        }

        @Override
        public final boolean prepare(Context context) {
            // Nothing needs binding, so preparation always succeeds.
            return true;
        }

        @Override
        public final String getOaid(Context context) {
            if (TextUtils.isEmpty(cachedId)) {
                try {
                    /*通过反射机制新建接口对象*/
                    final Object instance = implClass.newInstance();
                    final Method method = implClass.getMethod(H001575f1._se_v1("").intern(), Context.class);
                    Object reflectInvoke = method.invoke(instance, context);
                    cachedId = reflectInvoke == null ? null : String.valueOf(reflectInvoke);
                } catch (Throwable e) {
                    // A failure leaves the cache null, so the next call retries the reflective
                    // call.
                    cachedId = null;
                }
            }
            return cachedId;
        }
    }

    /**
     * ContentProvider方式读取OAID
     */
    public static class ContentProviderIdSource implements IdProvider {
        private String authority, path;
        /**
         * supported is static and shared by subclasses, while checked is kept per instance.
         */
        public static boolean supported;
        public boolean checked = false;
        private static String cachedId;
        public String[] queryColumns;

        public ContentProviderIdSource(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isAvailable(Context context) {
            if (checked)
                return supported;
            if (context == null) {
                return false;
            }

            try {
                final PackageManager packageManager = context.getPackageManager();
                // The authority counts as supported only when the package manager resolves a
                // provider for it.
                supported = packageManager != null && packageManager.resolveContentProvider(authority, 0) != null;
            } catch (Throwable e) {
                supported = false;
            }
            checked = true;
            return supported;
        }

        @Override
        public final boolean prepare(Context context) {
            return true;
        }

        @Override
        public String getOaid(Context context) {
            if (TextUtils.isEmpty(cachedId)) {
                // The URI is built by joining a prefix, the authority, a separator and the path.
                Uri uri = Uri.parse(H001575f1._se_v1("").intern() + authority + H001575f1._se_v1("").intern() + path);
                Cursor cursor = null;
                try {
                    // queryColumns is passed as the selection arguments, not as the projection; a
                    // null projection asks for all columns.
                    cursor = context.getContentResolver().query(uri, null, null, queryColumns, null);

                    if (cursor != null) {
                        // An empty cursor or a missing column makes getString throw, which is
                        // caught and leaves the cache null.
                        cursor.moveToFirst();
                        int index = cursor.getColumnIndex(H001575f1._se_v1("").intern());
                        cachedId = cursor.getString(index);
                    }
                } catch (Throwable e) {
                    cachedId = null;
                } finally {
                    if (cursor != null) {
                        // The cursor is closed in finally, whether the read worked or failed.
                        cursor.close();
                    }
                }
            }
            return cachedId;
        }
    }

    /**
     * Only supplies the authority and path; all behaviour comes from the base class.
     */
    public final static class ProviderFallback extends ContentProviderIdSource {
        public ProviderFallback() {
            super(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        }

    }

    /**
     * 未解析到Provider时，查询固定URI，根据返回值判断是否支持
     */
    public final static class ContentProviderIdReader extends ContentProviderIdSource {

        public ContentProviderIdReader() {
            super(H001575f1._se_v1("").intern(), "");
        }

        @Override
        public boolean isAvailable(Context context) {
            // When the authority resolves, the result is true. Otherwise a fixed URI is queried
            // and support depends on one column's value matching a fixed string.
            if (!super.isAvailable(context)) {
                Uri uri = Uri.parse(H001575f1._se_v1("").intern());
                try {

                    Cursor cursor = context.getContentResolver().query(uri, null, null,
                            new String[]{H001575f1._se_v1("").intern()}, null);
                    // Early false returns leave supported as it was; checked was already set by
                    // the parent, whose cached answer is returned first on later calls, so while
                    // that answer is false this fallback query runs on every call.
                    if (cursor == null) {
                        return false;
                    }
                    cursor.moveToFirst();
                    final int anInt = cursor.getColumnIndex(H001575f1._se_v1("").intern());
                    if (anInt >= 0) {
                        String res = cursor.getString(anInt);
                        if (TextUtils.isEmpty(res)) {
                            return false;
                        } else {
                            supported = H001575f1._se_v1("").intern().equals(res);
                        }
                    } else {
                        supported = false;
                    }
                } catch (Throwable e) {
                    // A failed query is recorded as unsupported and returned at once.
                    return supported = false;
                }
            } else {
                supported = true;
            }
            checked = true;
            return supported;
        }

        @Override
        public final String getOaid(Context context) {
            // Sets the selection arguments before delegating, so the parent's query sends them
            // with the request.
            queryColumns = new String[]{H001575f1._se_v1("").intern()};
            return super.getOaid(context);
        }
    }
}
