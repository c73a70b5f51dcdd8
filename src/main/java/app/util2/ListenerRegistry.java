package app.util2;

/** Marker for the app's long-lived objects that listen to app-wide changes (the ad config is one). */
public final class ListenerRegistry {
    private ListenerRegistry() {
    }

    public interface Listener {
    }
}
