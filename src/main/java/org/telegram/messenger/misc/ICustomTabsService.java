/*
 * Describes a binder interface with two calls, warmup and newSession, plus a client-side Proxy
 * that carries them to another process. asInterface returns a same-process implementation when the
 * binder has one under the descriptor. Otherwise it wraps the binder in a Proxy, which writes each
 * call into a Parcel and reads back a boolean reply.
 */
package org.telegram.messenger.misc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface {
    boolean warmup(long flags) throws RemoteException;

    boolean newSession(SessionCallback sessionCallback) throws RemoteException;

    abstract class ServiceStub extends Binder implements ICustomTabsService {

        public static ICustomTabsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor must match the one the service registered and the token written in
            // each transaction.
            IInterface iInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            return (iInterface == null || !(iInterface instanceof ICustomTabsService)) ? new Proxy(binder) : (ICustomTabsService) iInterface;
        }

        private static class Proxy implements ICustomTabsService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    // The transaction code must match the one the service side dispatches on; flag
                    // 0 makes this a blocking two-way call.
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows any exception the remote side wrote, before the result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Recycling in finally hands both parcels back to the pool even when transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean newSession(SessionCallback sessionCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(sessionCallback == null ? null : sessionCallback.asBinder());
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
