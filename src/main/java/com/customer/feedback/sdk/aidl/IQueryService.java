/*
 * Binder interface to the feedback query service. Through it a client asks for the new reply count
 * of a package, turns on reply notification, and registers or drops a reply callback for a
 * package. Stub is the receiving side: onTransact maps each transaction code to one of the four
 * methods and reads the arguments in the order the Proxy wrote them. Proxy is the sending side:
 * getNewReplyCount parcels its own call because it returns an int, while the three void methods
 * share call. The callback crosses as a Binder and comes back as an IGetReplyCallback through that
 * interface's asInterface.
 */
package com.customer.feedback.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The feedback query service: new reply counts per app, reply polling, and one reply callback
 * per app.
 */
public interface IQueryService extends IInterface {

    int getNewReplyCount(String packageName) throws RemoteException;

    void enableNotify(String packageName) throws RemoteException;

    void registerGetReplyCallback(IGetReplyCallback callback, String packageName) throws RemoteException;

    void unregisterGetReplyCallback(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IQueryService {
        private static final String DESCRIPTOR = "com.customer.feedback.sdk.aidl.IQueryService";
        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION, so reordering them on one side
         * only would route a call to the wrong method.
         */
        static final int TRANSACTION_getNewReplyCount = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_enableNotify = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerGetReplyCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterGetReplyCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IQueryService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this is the Stub itself, so no parceling takes place.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IQueryService) {
                return (IQueryService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getNewReplyCount: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null package name written by the Proxy reads back as null here.
                    int result = getNewReplyCount(data.readString());
                    reply.writeNoException();
                    // The exception marker goes before the int, the order that the Proxy's
                    // readException and then readInt expect.
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_enableNotify:
                    data.enforceInterface(DESCRIPTOR);
                    enableNotify(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerGetReplyCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder precedes the package name, matching the order in call; a null
                    // binder yields a null callback because asInterface returns null for null.
                    IGetReplyCallback callback = IGetReplyCallback.Stub.asInterface(data.readStrongBinder());
                    registerGetReplyCallback(callback, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterGetReplyCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterGetReplyCallback(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IQueryService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getNewReplyCount(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_getNewReplyCount, data, reply, 0);
                    // readException rethrows a remote failure before the int is read; without it
                    // the marker itself would be read as the count.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void enableNotify(String packageName) throws RemoteException {
                call(TRANSACTION_enableNotify, null, packageName);
            }

            @Override
            public void registerGetReplyCallback(IGetReplyCallback callback, String packageName) throws RemoteException {
                call(TRANSACTION_registerGetReplyCallback, callback, packageName);
            }

            @Override
            public void unregisterGetReplyCallback(String packageName) throws RemoteException {
                call(TRANSACTION_unregisterGetReplyCallback, null, packageName);
            }

            /**
             * Writes the token, then the callback binder for the register code only, then the
             * package name. For example, enableNotify("x") sends the token and "x", while
             * registerGetReplyCallback(cb, "x") sends the token, cb's binder and "x".
             */
            private void call(int code, IGetReplyCallback callback, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_registerGetReplyCallback) {
                        // A null callback still takes its slot as a null binder, so the stub finds
                        // the package name where it expects it.
                        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    }
                    data.writeString(packageName);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
