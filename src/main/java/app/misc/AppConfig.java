package app.misc;

/**
 * Whether the user owns prime, as the wallpaper lists read it under two names. Both are false
 * and nothing sets them, so the wallpaper lists never hide their items' badges.
 */
public final class AppConfig {
    public static boolean isPrime = false;
    public static boolean primeEnabled = false;
}
