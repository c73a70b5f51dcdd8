package androidx.appcompat.widget;

import android.os.VibrationEffect;

/**
 * The project's outlined API call: the short 20 ms tap vibration (API 26+).
 */
public final class TapVibration {
    public static VibrationEffect create() {
        return VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
