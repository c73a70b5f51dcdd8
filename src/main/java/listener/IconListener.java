package listener;

/** Listens to an icon being recoloured to the wallpaper (Utilities.createWallpaperAdapterBitmap). */
public interface IconListener {
}
