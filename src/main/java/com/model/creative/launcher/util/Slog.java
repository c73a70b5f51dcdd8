package com.model.creative.launcher.util;

/**
 * The launcher's log switch: messages at or above level are written.
 */
public final class Slog {
    public static int level = android.util.Log.INFO;
}
