package app.common;

/** App-wide constants the ad config reads. */
public final class AppConstants {
    /** Build flavour flag; this build is the plain launcher. */
    public static final int flag = 0;

    private AppConstants() {
    }
}
