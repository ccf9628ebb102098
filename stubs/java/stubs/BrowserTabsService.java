/*
 * Stand-in for a browser's custom-tabs service, reached through its binder. It answers warmup
 * (code 2) and newSession (code 3) as a browser does: a session needs a callback binder that has
 * none yet. It records each call so a run can read it.
 */
package stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class BrowserTabsService extends Binder {
    private static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
    /** What was asked: "warmup FLAGS", "newSession ADDED". */
    public final List<String> calls = new ArrayList<>();
    private final List<IBinder> sessions = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result;
        if (code == 2) {
            data.enforceInterface(DESCRIPTOR);
            calls.add("warmup " + data.readLong());
            result = true;
        } else if (code == 3) {
            data.enforceInterface(DESCRIPTOR);
            IBinder callback = data.readStrongBinder();
            // Sessions are never dropped here, so a callback stays refused; a browser drops a
            // session when its callback binder dies.
            result = callback != null && !sessions.contains(callback) && sessions.add(callback);
            calls.add("newSession " + result);
        } else {
            return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
    }
}
