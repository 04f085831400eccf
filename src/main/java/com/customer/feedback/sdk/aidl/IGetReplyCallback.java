/*
 * Carries one int, the new reply count, across a Binder boundary to a callback object that may
 * live in another process. A receiver subclasses Stub and implements onReplyCallback. A sender
 * gets an IGetReplyCallback from asInterface: the Stub itself in the same process, otherwise a
 * Proxy that parcels the count. The Proxy writes the interface token and then the int, and
 * onTransact reads them in that same order.
 */
package com.customer.feedback.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told the number of new replies once the query service has fetched it.
 */
public interface IGetReplyCallback extends IInterface {

    void onReplyCallback(int count) throws RemoteException;

    abstract class Stub extends Binder implements IGetReplyCallback {
        private static final String DESCRIPTOR = "com.customer.feedback.sdk.aidl.IGetReplyCallback";
        /**
         * Both sides must use the same code, because the Proxy sends it and onTransact dispatches
         * on it.
         */
        static final int TRANSACTION_onReplyCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGetReplyCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this finds the Stub attached in the constructor, so calls go
            // straight to it with no parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGetReplyCallback) {
                return (IGetReplyCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onReplyCallback) {
                // enforceInterface throws SecurityException when the token written by the Proxy
                // names another interface.
                data.enforceInterface(DESCRIPTOR);
                onReplyCallback(data.readInt());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IGetReplyCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReplyCallback(int count) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(count);
                    // Flags 0 make the call synchronous: the caller waits for onTransact, and
                    // readException then rethrows an exception written by the other side.
                    remote.transact(TRANSACTION_onReplyCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
