package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Receives the client id when it is known, and again when the server's id comes. */
public interface GtcIdCallback extends IInterface {
    void onSuccess(String cid) throws RemoteException;

    void onFailure(String error) throws RemoteException;

    abstract class Stub extends Binder implements GtcIdCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
