/*
 * Thin wrappers over platform calls: opening a content URI for reading, building accessibility
 * range info, reading a metadata string, and adding or removing transitions. Each passes its
 * arguments straight through, apart from the reordering in obtainRangeInfo.
 */
package android.support.v4.media;

import android.content.ContentResolver;
import android.media.RemoteController;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.accessibility.AccessibilityNodeInfo;


import java.io.FileNotFoundException;

public final class ContentTransitionHelper {
    public static ParcelFileDescriptor openReadOnly(ContentResolver contentResolver, Uri uri, CancellationSignal cancellationSignal) throws FileNotFoundException {
        // Mode "r" opens read-only, and cancelling the signal can abort an open that is still in
        // progress.
        return contentResolver.openFileDescriptor(uri, "r", cancellationSignal);
    }

    public static AccessibilityNodeInfo.RangeInfo obtainRangeInfo(float min, float max, float current, int type) {
        // The platform factory takes the type first, so the arguments are reordered: min 0, max
        // 100, current 40 with type t become obtain(t, 0, 100, 40).
        return AccessibilityNodeInfo.RangeInfo.obtain(type, min, max, current);
    }

    public static String getArtist(RemoteController.MetadataEditor metadataEditor) {
        // When no value exists for key 2, the fallback returned is the four-letter text "null",
        // not a null reference.
        return metadataEditor.getString(2, "null");
    }

    public static void addTransitionListener(Transition transition, Transition.TransitionListener listener) {
        transition.addListener(listener);
    }

    public static void removeTransition(TransitionSet transitionSet, Transition transition) {
        transitionSet.removeTransition(transition);
    }
}
