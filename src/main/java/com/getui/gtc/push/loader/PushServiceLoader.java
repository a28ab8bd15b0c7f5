/*
 * Finds a manifest-declared service whose class extends a given base class, creates it as the push
 * interface and asks it to load the SDK on a dedicated background thread. load finds and
 * instantiates the class, then sendLoadMessage packs five strings into a Bundle and posts it to
 * the handler. The handler's looper thread calls loadSdk and reports the result to the
 * LoadCallback. The instance must be set before the message is handled; a missing one fails inside
 * the handler and is reported as false.
 */
package com.getui.gtc.push.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.log.Logger2;
import com.igexin.push.GtPushInterface;

public final class PushServiceLoader {
    /**
     * Cached on first lookup for all instances, so later calls reuse the first services list
     * whatever context is passed.
     */
    private static PackageInfo packageInfo;
    public Handler handler;
    public GtPushInterface pushInterface;

    public PushServiceLoader(LoadCallback loadCallback) {
        HandlerThread handlerThread = new HandlerThread(StringDecoder._se_v1("").intern());
        handlerThread.start();
        // A negative what reports failure without touching pushInterface; any other value loads
        // with the message's Bundle. After a load attempt the thread quits, so each instance
        // serves one load.
        this.handler = new Handler(handlerThread.getLooper()) {
            @Override
            public final void handleMessage(Message message) {
                try {
                    if (message.what < 0) {
                        if (loadCallback != null) {
                            loadCallback.onLoaded(false);
                        }
                        return;
                    }
                    Bundle data = message.getData();
                    boolean loadSdk = PushServiceLoader.this.pushInterface.loadSdk(data);
                    if (loadCallback != null) {
                        loadCallback.onLoaded(loadSdk);
                    }
                } catch (Exception e) {
                    Logger2.logException(e);
                    if (loadCallback != null) {
                        loadCallback.onLoaded(false);
                    }
                }
                handlerThread.quit();
            }
        };
    }

    /**
     * Looks for a declared service whose class extends the given class,
     * checking at most five levels of superclasses.
     */
    public static Pair<ServiceInfo, Class> findPushService(Context context, Class baseClass) {
        try {
            if (packageInfo == null) {
                // Flag 4 is PackageManager.GET_SERVICES, which fills the services array read
                // below.
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4);
            }
            ServiceInfo[] serviceInfoArr = packageInfo.services;
            if (serviceInfoArr != null && serviceInfoArr.length > 0) {
                for (ServiceInfo serviceInfo : serviceInfoArr) {
                    try {
                        // A class that cannot be loaded or initialized is skipped without logging.
                        Class serviceClass = Class.forName(serviceInfo.name);
                        // A service declared with exactly the base class is skipped; only
                        // subclasses match, and the first match in manifest order wins.
                        if (serviceClass != baseClass) {
                            Class current = serviceClass;
                            // Trace: each pass compares the current class and then moves up one
                            // level, decrementing depth. With depth 5, this checks the class and
                            // its first four superclasses, so a base class five levels up is not
                            // found.
                            int depth = 5;
                            boolean found = false;
                            while (current != null && baseClass != null && depth > 0) {
                                if (current == baseClass) {
                                    found = true;
                                    break;
                                } else if (current.getSuperclass() == null) {
                                    break;
                                } else {
                                    current = current.getSuperclass();
                                    depth--;
                                }
                            }
                            if (found) {
                                return Pair.create(serviceInfo, serviceClass);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.Holder.getInstance().logger.e(StringDecoder._se_v1("").intern(), e);
        }
        // No match, or any failure reading the package info, yields a pair of nulls.
        return Pair.create(null, null);
    }

    /**
     * Finds the declared service that extends the base class, takes it as the push SDK's interface and sends it
     * the load message; without one the callback is told the load failed.
     */
    public final void load(Context context, Class baseClass, String str, String str2, String str3, String str4, String str5) {
        // With no match the class is null, so newInstance throws and the catch reports failure
        // through the handler.
        Class serviceClass = findPushService(context, baseClass).second;
        try {
            this.pushInterface = (GtPushInterface) serviceClass.newInstance();
        } catch (Exception e) {
            Logger2.logException(e);
            this.handler.sendEmptyMessage(-1);
            return;
        }
        sendLoadMessage(str, str2, str3, str4, str5);
    }

    /**
     * Setting what to 0 selects the loading branch of the handler; setTarget plus sendToTarget
     * queues the message on the handler's thread.
     */
    public final void sendLoadMessage(String str, String str2, String str3, String str4, String str5) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder._se_v1("").intern(), str);
        bundle.putString(StringDecoder._se_v1("").intern(), str2);
        bundle.putString(StringDecoder._se_v1("").intern(), str3);
        bundle.putString(StringDecoder._se_v1("").intern(), str4);
        bundle.putString(StringDecoder._se_v1("").intern(), str5);
        Message message = Message.obtain();
        message.setData(bundle);
        message.what = 0;
        message.setTarget(this.handler);
        message.sendToTarget();
    }
}
