/*
 * Declares a Binder-backed interface whose abstract Stub nests a Proxy; the Proxy keeps the
 * IBinder passed to its constructor and hands that same object back from asBinder.
 */
package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteService extends IInterface {
    abstract class Stub extends Binder implements IRemoteService {
        public static final int DEFAULT_CODE = 0;

        public static final class Proxy implements IRemoteService {
            public IBinder remote;

            /**
             * Wraps the given binder.
             */
            public Proxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
