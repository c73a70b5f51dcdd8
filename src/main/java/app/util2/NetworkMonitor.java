/*
 * Base class for connectivity monitors: each subclass keeps its own live state for isEnabled and
 * calls the shared listeners list.
 */
package app.util2;

import android.content.Context;

import java.util.ArrayList;

public abstract class NetworkMonitor {
    /**
     * A raw list of ChangeListener objects; subclasses cast each element when notifying.
     */
    protected final ArrayList listeners = new ArrayList();

    abstract boolean isEnabled();

    abstract void register(Context context);

    abstract void unregister(Context context);
}
