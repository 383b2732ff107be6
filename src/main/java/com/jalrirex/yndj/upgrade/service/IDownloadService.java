/*
 * Defines a Binder contract for driving a download from another component: start, pause and stop
 * it, and read its progress and its downloading and paused flags. The service side extends the
 * abstract stub, whose onTransact decodes each transaction code, checks the interface token, calls
 * the matching method and writes any result into the reply. A client passes the IBinder it
 * received to asInterface. In the same process that returns the stub itself; otherwise it returns
 * a proxy that packs each call into a Parcel and sends it with transact. Both sides must share the
 * same descriptor string and transaction numbering.
 */
package com.jalrirex.yndj.upgrade.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadService extends IInterface {
    void startDownload() throws RemoteException;

    boolean isDownloading() throws RemoteException;

    boolean isPaused() throws RemoteException;

    int getProgress() throws RemoteException;

    void pauseDownload() throws RemoteException;

    void stopDownload() throws RemoteException;

    /**
     * Service-side base class. A subclass implements the six download methods, and this class
     * turns incoming Binder transactions into calls to them.
     */
    abstract class DownloadServiceStub extends Binder implements IDownloadService {
        /**
         * The proxy writes this string as the interface token and the stub checks it with
         * enforceInterface, so both ends must use exactly the same value.
         */
        private static final String DESCRIPTOR = "com.jalrirex.yndj.upgrade.service.IDownloadService";
        /**
         * The codes count up from FIRST_CALL_TRANSACTION in their own order, not in declaration
         * order. For example, stopDownload is +1 and pauseDownload is +5. The proxy and the stub
         * read the same constants, so renumbering here keeps them in step, but peers built earlier
         * would break.
         */
        static final int TRANSACTION_startDownload = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopDownload = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isPaused = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isDownloading = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_pauseDownload = IBinder.FIRST_CALL_TRANSACTION + 5;

        public DownloadServiceStub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface return it, which
            // lets asInterface skip marshalling for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder that already carries a local IDownloadService is
         * returned as is, and anything else is wrapped in a proxy.
         */
        public static IDownloadService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IDownloadService) {
                return ((IDownloadService) iInterface);
            }
            return new DownloadServiceProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This is the standard descriptor query, so it is answered without checking a
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startDownload:
                    // enforceInterface rejects a parcel whose token is not DESCRIPTOR before any
                    // service method runs.
                    data.enforceInterface(DESCRIPTOR);
                    startDownload();
                    // The "no exception" marker must come before any result, because the proxy
                    // calls readException before reading the value.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopDownload:
                    data.enforceInterface(DESCRIPTOR);
                    stopDownload();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getProgress:
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getProgress();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_isPaused:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = isPaused();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 or 0. The proxy treats any non-zero value as
                    // true.
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case TRANSACTION_isDownloading:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result3 = isDownloading();
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case TRANSACTION_pauseDownload:
                    data.enforceInterface(DESCRIPTOR);
                    pauseDownload();
                    reply.writeNoException();
                    return true;
                default:
                    break;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);

        }

        private static class DownloadServiceProxy implements IDownloadService {
            private IBinder remote;

            DownloadServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void startDownload() throws RemoteException {
                // Pooled Parcels must go back to the pool. The finally block recycles both even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that waits for the reply.
                    remote.transact(TRANSACTION_startDownload, data, reply, 0);
                    // If the service side wrote an exception instead of the "no exception" marker,
                    // this rethrows it here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isDownloading() throws RemoteException {
                boolean _result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isDownloading, data, reply, 0);
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPaused() throws RemoteException {
                boolean _result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isPaused, data, reply, 0);
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getProgress() throws RemoteException {
                int _result = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProgress, data, reply, 0);
                    reply.readException();
                    // The value is passed through unchanged; its range is set by the service's
                    // getProgress.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void pauseDownload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pauseDownload, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopDownload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stopDownload, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the same token the proxy writes. It is not part of the IDownloadService
             * interface.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
