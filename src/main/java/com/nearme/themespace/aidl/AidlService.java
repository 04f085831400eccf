/*
 * Defines a binder interface with two font-applying calls and its stub and proxy pair. A service
 * implements Stub, whose constructor registers it under DESCRIPTOR, and onTransact unpacks each
 * incoming call by transaction code and passes it to the implementation. Clients wrap the IBinder
 * they receive with asInterface. That returns the local object when caller and service share a
 * process, and otherwise a Proxy2 that writes the arguments into a Parcel and calls transact.
 * Proxy and stub must write and read the same strings in the same order under the same codes.
 */
package com.nearme.themespace.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AidlService extends IInterface {
    void applyFont(String productId) throws RemoteException;
    void applyFontByPath(String productId, String fontPath) throws RemoteException;

    abstract class Stub extends Binder implements AidlService {
        private static final String DESCRIPTOR = "com.nearme.themespace.aidl.AidlService";
        /**
         * Codes start at 1, and the stub and proxy must agree on these numbers, so applyFontByPath
         * is fixed at 2.
         */
        static final int TRANSACTION_applyFont = 1;
        static final int TRANSACTION_applyFontByPath = TRANSACTION_applyFont + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlService asInterface(IBinder binder) {
            if (null == binder) {
                return null;
            }
            // queryLocalInterface returns the object attached in the constructor only when the
            // binder lives in this process; a remote binder yields null and gets a proxy instead.
            IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((null != iinterface) && (iinterface instanceof AidlService)) {
                return ((AidlService) iinterface);
            }
            return new Proxy2(binder);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_applyFont: {
                    // enforceInterface checks the token the proxy wrote first and throws
                    // SecurityException if it differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    applyFont(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_applyFontByPath: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    applyFontByPath(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query without reading an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static final class Proxy2 implements AidlService {
            private IBinder remote;

            Proxy2(IBinder remote2) {
                remote = remote2;
            }

            @Override public IBinder asBinder() {
                return remote;
            }

            @Override public void applyFont(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Flags 0 make the call synchronous, so it blocks until the service replies;
                    // readException then rethrows any exception the service wrote into the reply.
                    remote.transact(TRANSACTION_applyFont, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override public void applyFontByPath(String packageName, String fontPath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(fontPath);
                    remote.transact(TRANSACTION_applyFontByPath, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
