package androidx.appcompat.widget;

import android.os.VibrationEffect;

/**
 * The project's outlined API call: the short 20 ms tap vibration (API 26+).
 */
public final class c {
    public static VibrationEffect n() {
        return VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
