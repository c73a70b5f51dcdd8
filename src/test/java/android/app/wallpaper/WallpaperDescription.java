package android.app.wallpaper;

/** Test class path only: the API 36 type that Robolectric's wallpaper shadow names; SDK 35 lacks it. */
public final class WallpaperDescription {
}
