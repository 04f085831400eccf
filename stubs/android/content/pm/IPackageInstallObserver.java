// Stand-in for the framework's hidden binder callback android.content.pm.IPackageInstallObserver (absent from android-all).
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the package installer how an install ended (1 on success, a negative code else).
 */
public interface IPackageInstallObserver extends IInterface {

    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /**
     * Local side of the callback: a binder that takes the installer's call and hands it to
     * packageInstalled.
     */
    abstract class Stub extends Binder implements IPackageInstallObserver {
        private static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";
        static final int TRANSACTION_packageInstalled = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_packageInstalled) {
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                int returnCode = data.readInt();
                packageInstalled(packageName, returnCode);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
