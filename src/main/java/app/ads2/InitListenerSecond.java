package app.ads2;

import com.ironsource.mediationsdk.sdk.InitializationListener;

/** Initialization listener used when ad units are given. */
final class InitListenerSecond implements InitializationListener {
    @Override
    public final void onInitializationComplete() {
        // Same as the no-unit listener: completion enables preload and show.
        AdManager.markInitialized();
    }
}
