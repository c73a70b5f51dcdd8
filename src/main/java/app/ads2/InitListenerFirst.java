package app.ads2;

import com.ironsource.mediationsdk.sdk.InitializationListener;

/** Initialization listener used when no ad units are given. */
final class InitListenerFirst implements InitializationListener {
    @Override
    public final void onInitializationComplete() {
        // Enables preload and show only after the SDK signals completion.
        AdManager.markInitialized();
    }
}
