/*
 * Helper that turns on the CHANGE_DISAPPEARING type of a LayoutTransition, which animates siblings
 * that shift when a child is removed.
 */
package com.model.creative.launcher;

import android.animation.LayoutTransition;

public final class LayoutTransitionUtil {
    public static void enableChangeDisappearingTransition(LayoutTransition transition) {
        transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
    }
}
