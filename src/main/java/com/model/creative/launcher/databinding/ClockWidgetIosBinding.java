package com.model.creative.launcher.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout clock_widget_ios (bound from its root views; it names no views). */
public abstract class ClockWidgetIosBinding extends ViewDataBinding {
    protected ClockWidgetIosBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
