package com.model.creative.launcher;

import android.graphics.Rect;

/** A view that takes the system window insets handed down by the drag layer. */
public interface Insettable {
    void setInsets(Rect insets);
}
