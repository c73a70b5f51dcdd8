/*
 * Passes calls through to wallpaper, motion event, transition and media codec APIs without holding
 * any state.
 */
package android.support.v4.media;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.transition.Transition;
import android.view.MotionEvent;


public final class MixedApiHelper {
    public static Drawable getBuiltInDrawableCropped(WallpaperManager wallpaperManager, int width, int height) {
        // scaleToFit true with both alignments at 0.5 scales the built-in wallpaper to the
        // requested size and centers the crop.
        return wallpaperManager.getBuiltInDrawable(width, height, true, 0.5f, 0.5f);
    }

    public static void actionToString(int action) {
        // The text for the action is built and then dropped.
        MotionEvent.actionToString(action);
    }

    public static void addTransitionListener(Transition transition, Transition.TransitionListener listener) {
        transition.addListener(listener);
    }

    public static boolean supportsAdaptivePlayback(MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // Asks the codec capabilities whether the adaptive-playback feature string is supported.
        return codecCapabilities.isFeatureSupported("adaptive-playback");
    }
}
