/*
 * Reads the device's advertising id from Google Play services through a raw binder call.
 * getAdvertisingId returns the cached id, or starts a background thread that calls fetchInfo and
 * stores the result in the shared volatile cachedId. fetchInfo binds to the identifier service,
 * blocks on AdIdConnection until the binder arrives, and sends parcels through AdIdService. Once
 * the wait begins, it unbinds whether the calls succeed or fail. fetchInfo must run off the main
 * thread, because the connection callback that releases it is delivered there.
 */
package app.misc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdIdHelper {

    public final static class AdIdResult {
        private final String id;

        AdIdResult(String str) {
            id = str;
        }
    }

    /**
     * Written by the fetch thread and read by callers; volatile so a stored id is seen by later
     * calls on other threads.
     */
    private static volatile String cachedId = "";

    public static String getAdvertisingId(final Context context) {
        // Once a fetch has stored a non-empty id, calls return it without touching the package
        // manager.
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }
        try {
            // Throws when that package is not installed, which lands in the catch below and
            // returns "" without starting a fetch.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            (new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        cachedId = AdIdHelper.fetchInfo(context).id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })).start();
            // The first call, and any call before the thread finishes, gets the literal text
            // "null"; the fetched id only appears on a later call.
            return "null";
        } catch (Exception e) {
            return "";
        }
    }

    public static AdIdResult fetchInfo(Context context) throws Exception {
        // Blocking the main looper would deadlock, since onServiceConnected is posted to the main
        // thread and awaitBinder would never be released.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        final AdIdConnection connection = new AdIdConnection();
        Intent service = new Intent("com.google.android.gms.ads.identifier.service.START");
        service.setPackage("com.google.android.gms");
        // A false return means no matching service was bound, so there is nothing to unbind.
        if (!context.bindService(service, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }

        try {
            // Blocks until onServiceConnected hands over the binder.
            IBinder adBinder = connection.awaitBinder();
            final AdIdService service1 = new AdIdService(adBinder);
            final String id = service1.readId();
            service1.isLimitAdTrackingEnabled();
            return new AdIdResult(id);
        } catch (Exception e) {
            throw e;
        } finally {
            context.unbindService(connection);
        }
    }

    private static final class AdIdService implements IInterface {
        private IBinder binder;

        public AdIdService(IBinder binder2) {
            binder = binder2;
        }

        public final IBinder asBinder() {
            return binder;
        }

        /**
         * Transaction 1 sends only the interface token; readException rethrows any error the
         * service wrote before the id string is read.
         */
        public final String readId() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
                _data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, _data, _reply, 0);
                _reply.readException();
                String id = _reply.readString();
                return id;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        public final boolean isLimitAdTrackingEnabled() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
                _data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Writes 1 as the single int argument after the token; a nonzero int in the reply
                // means tracking is limited.
                _data.writeInt(1);
                binder.transact(2, _data, _reply, 0);
                _reply.readException();
                boolean isLimited = false;
                if (_reply.readInt() != 0) {
                    isLimited = true;
                }
                return isLimited;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }
    }

    private final static class AdIdConnection implements ServiceConnection {
        boolean connected = false;
        /**
         * Capacity 1 holds the one binder from onServiceConnected until awaitBinder takes it.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        AdIdConnection() {
        }

        /**
         * Single use: a second call throws IllegalStateException, because only one take is
         * expected per connection.
         */
        public final IBinder awaitBinder() throws InterruptedException {
            if (this.connected) {
                throw new IllegalStateException();
            }
            connected = true;
            return this.binderQueue.take();
        }

        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                binderQueue.put(iBinder);
            } catch (InterruptedException unused) {
            }
        }

        public final void onServiceDisconnected(ComponentName componentName) {
        }
    }

}
