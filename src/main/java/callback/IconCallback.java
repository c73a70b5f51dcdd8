package callback;

/** Told about an icon being recoloured to the wallpaper (Utilities.createWallpaperAdapterBitmap). */
public interface IconCallback {
}
