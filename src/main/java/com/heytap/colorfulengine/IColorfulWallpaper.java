/*
 * Defines a Binder interface for a wallpaper engine service, with its AIDL-style Stub and proxy. A
 * client gets an IColorfulWallpaper from asInterface and calls one of seven methods. The proxy
 * writes the interface token and the arguments into a Parcel, sends it under that method's
 * transaction code and reads back the result. On the service side, Stub.onTransact checks the
 * token, reads the same values in the same order, calls the subclass's implementation and writes a
 * no-exception header before any return value. setWallpaperPath also carries a
 * ColorfulResultListener binder, which the service side receives as a callable listener.
 */
package com.heytap.colorfulengine;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IColorfulWallpaper extends IInterface {
    void clearWallpaperResource(String str) throws RemoteException;

    String getServerEngineVersion() throws RemoteException;

    String getTargetEngineVersion() throws RemoteException;

    String getUsingResourceId() throws RemoteException;

    String getUsingResourceVersion() throws RemoteException;

    boolean isRenderTypeSupport(String str) throws RemoteException;

    void setWallpaperPath(String str, Uri uri, ColorfulResultListener colorfulResultListener, Bundle bundle) throws RemoteException;

    /**
     * Service-side base class; an implementation subclasses it and supplies the seven methods.
     */
    public static abstract class Stub extends Binder implements IColorfulWallpaper {
        private static final String DESCRIPTOR = "com.heytap.colorfulengine.IColorfulWallpaper";
        /**
         * Each constant matches the literal code the proxy sends and the case in onTransact for
         * the named method, so all three must change together.
         */
        static final int TRANSACTION_clearWallpaperResource = 2;
        static final int TRANSACTION_getServerEngineVersion = 7;
        static final int TRANSACTION_getTargetEngineVersion = 6;
        static final int TRANSACTION_getUsingResourceId = 4;
        static final int TRANSACTION_getUsingResourceVersion = 5;
        static final int TRANSACTION_isRenderTypeSupport = 3;
        static final int TRANSACTION_setWallpaperPath = 1;

        private static final class WallpaperProxy implements IColorfulWallpaper {
            private IBinder remote;

            WallpaperProxy(IBinder remoteObj) {
                this.remote = remoteObj;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // com.heytap.colorfulengine.IColorfulWallpaper
            public final void setWallpaperPath(String wallpaperPackageName, Uri remoteImageUri, ColorfulResultListener listener, Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(wallpaperPackageName);
                    // The 1/0 flag lets the reader tell a missing Uri from a present one before it
                    // tries to parse one.
                    if (remoteImageUri != null) {
                        _data.writeInt(1);
                        remoteImageUri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Only the listener's binder crosses the process boundary; the service turns
                    // it back into a listener through ColorfulResultListener.Stub.asInterface.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Synchronous call with flags 0: it blocks until the service replies, and
                    // readException rethrows any exception the service reported.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.heytap.colorfulengine.IColorfulWallpaper
            public final void clearWallpaperResource(String wallpaperPackageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(wallpaperPackageName);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.heytap.colorfulengine.IColorfulWallpaper
            public final boolean isRenderTypeSupport(String type) throws RemoteException {
                boolean supported = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(type);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        supported = true;
                    }
                    return supported;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.heytap.colorfulengine.IColorfulWallpaper
            public final String getUsingResourceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.heytap.colorfulengine.IColorfulWallpaper
            public final String getUsingResourceVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.heytap.colorfulengine.IColorfulWallpaper
            public final String getTargetEngineVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.heytap.colorfulengine.IColorfulWallpaper
            public final String getServerEngineVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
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
         * Returns the local Stub when called in the service's own process, which avoids parceling;
         * otherwise it wraps the binder in WallpaperProxy. A null binder yields null.
         */
        public static IColorfulWallpaper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IColorfulWallpaper)) {
                return new WallpaperProxy(obj);
            }
            return (IColorfulWallpaper) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Uri _arg1;
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, which the else branch answers with the
            // descriptor.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // enforceInterface throws if the token the proxy wrote does not match this
                        // descriptor, which rejects calls meant for another interface.
                        data.enforceInterface(DESCRIPTOR);
                        String _arg0 = data.readString();
                        if (data.readInt() != 0) {
                            _arg1 = Uri.CREATOR.createFromParcel(data);
                        } else {
                            _arg1 = null;
                        }
                        // Java evaluates arguments left to right, so the listener binder is read
                        // before the Bundle's flag, which keeps the order the proxy wrote; a null
                        // binder becomes a null listener.
                        setWallpaperPath(_arg0, _arg1, ColorfulResultListener.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        clearWallpaperResource(data.readString());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result = isRenderTypeSupport(data.readString());
                        // writeNoException must come before the return value because the proxy
                        // calls readException before reading that value.
                        reply.writeNoException();
                        // true is written as 1 and false as 0, matching the proxy's nonzero check.
                        reply.writeInt(_result ? 1 : 0);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        String _resourceId = getUsingResourceId();
                        reply.writeNoException();
                        reply.writeString(_resourceId);
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        String _resourceVersion = getUsingResourceVersion();
                        reply.writeNoException();
                        reply.writeString(_resourceVersion);
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        String _targetVersion = getTargetEngineVersion();
                        reply.writeNoException();
                        reply.writeString(_targetVersion);
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        String _serverVersion = getServerEngineVersion();
                        reply.writeNoException();
                        reply.writeString(_serverVersion);
                        return true;
                    default:
                        // Unknown codes fall back to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
