/*
 * Animatable property that writes each animated float into the view's translationX; set unboxes
 * the value, so it must not be null.
 */
package com.model.creative.launcher;

import android.util.Property;
import android.view.View;

final class TranslationXProperty extends Property<View, Float> {
    TranslationXProperty() {
        super(null, null);
    }

    @Override
    public final Float get(View workspace) {
        return null;
    }

    @Override
    public final void set(View workspace, Float value) {
        workspace.setTranslationX(value.floatValue());
    }
}
