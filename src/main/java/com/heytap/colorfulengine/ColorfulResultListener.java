/*
 * Defines a one-method Binder callback, onResultCallback(int, String), together with its
 * AIDL-style plumbing. The receiving side subclasses Stub, which decodes incoming transactions.
 * asInterface gives callers either that local object or a proxy that writes the call into a Parcel
 * and sends it as transaction 1. Both sides must write and read the int before the string and must
 * use the same descriptor.
 */
package com.heytap.colorfulengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ColorfulResultListener extends IInterface {
    void onResultCallback(int i, String str) throws RemoteException;

    public static abstract class Stub extends Binder implements ColorfulResultListener {
        private static final String DESCRIPTOR = "com.heytap.colorfulengine.ColorfulResultListener";
        static final int TRANSACTION_onResultCallback = 1;

        private static final class ResultListenerProxy implements ColorfulResultListener {
            private IBinder remote;

            ResultListenerProxy(IBinder remoteObj) {
                this.remote = remoteObj;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // com.heytap.colorfulengine.ColorfulResultListener
            public final void onResultCallback(int code, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(text);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself when it lives in this process and implements the interface;
         * otherwise it wraps the binder in a proxy. A null binder gives null.
         */
        public static ColorfulResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ColorfulResultListener)) {
                return new ResultListenerProxy(obj);
            }
            return (ColorfulResultListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                onResultCallback(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
