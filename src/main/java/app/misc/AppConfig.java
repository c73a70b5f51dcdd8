package app.misc;

/**
 * Whether the user owns prime, as the wallpaper lists read it under two names. Both start unpaid
 * (false); the code that learns of a purchase sets both.
 */
public final class AppConfig {
    public static boolean isPrime = false;
    public static boolean primeEnabled = false;
}
