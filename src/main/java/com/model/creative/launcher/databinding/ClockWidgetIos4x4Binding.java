/*
 * Gives typed, final references to all views of a square four-clock widget layout, so the
 * clock-drawing code can set dial and hand images and offset text without searching the tree.
 * inflate builds the layout from scratch and bind adopts an inflated view; either way the
 * data-binding library, using its default component, creates the concrete binding, whose
 * constructor assigns every field exactly once.
 */
package com.model.creative.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Binding of layout clock_widget_ios_4x4: four analog clocks (dial, hands, GMT-offset label) in two rows of two containers. */
public abstract class ClockWidgetIos4x4Binding extends ViewDataBinding {
    /**
     * First clock, filled from slots 1 to 6 of the subclass's array in the order the fields
     * appear.
     */
    @NonNull
    public final FrameLayout iosClockContainer1;
    @NonNull
    public final ImageView clockDial1;
    @NonNull
    public final ImageView clockHour1;
    @NonNull
    public final ImageView clockMinute1;
    @NonNull
    public final ImageView clockSecond1;
    @NonNull
    public final TextView iosClockOffsetTv1;
    /**
     * Second clock, slots 7 to 12.
     */
    @NonNull
    public final FrameLayout iosClockContainer2;
    @NonNull
    public final ImageView clockDial2;
    @NonNull
    public final ImageView clockHour2;
    @NonNull
    public final ImageView clockMinute2;
    @NonNull
    public final ImageView clockSecond2;
    @NonNull
    public final TextView iosClockOffsetTv2;
    /**
     * Third clock, slots 13 to 18.
     */
    @NonNull
    public final FrameLayout iosClockContainer3;
    @NonNull
    public final ImageView clockDial3;
    @NonNull
    public final ImageView clockHour3;
    @NonNull
    public final ImageView clockMinute3;
    @NonNull
    public final ImageView clockSecond3;
    @NonNull
    public final TextView iosClockOffsetTv3;
    /**
     * Fourth clock, slots 19 to 24; for example its second hand is slot 23, the fifth of its six.
     */
    @NonNull
    public final FrameLayout iosClockContainer4;
    @NonNull
    public final ImageView clockDial4;
    @NonNull
    public final ImageView clockHour4;
    @NonNull
    public final ImageView clockMinute4;
    @NonNull
    public final ImageView clockSecond4;
    @NonNull
    public final TextView iosClockOffsetTv4;
    /**
     * Root view of the layout, slot 0, handed to the constructor as the last argument.
     */
    @NonNull
    public final LinearLayout iosClockParent;

    /**
     * Stores the views as given; passing 0 to super registers no observable fields.
     */
    protected ClockWidgetIos4x4Binding(Object _bindingComponent, View _root, FrameLayout iosClockContainer1, ImageView clockDial1, ImageView clockHour1, ImageView clockMinute1, ImageView clockSecond1, TextView iosClockOffsetTv1, FrameLayout iosClockContainer2, ImageView clockDial2, ImageView clockHour2, ImageView clockMinute2, ImageView clockSecond2, TextView iosClockOffsetTv2, FrameLayout iosClockContainer3, ImageView clockDial3, ImageView clockHour3, ImageView clockMinute3, ImageView clockSecond3, TextView iosClockOffsetTv3, FrameLayout iosClockContainer4, ImageView clockDial4, ImageView clockHour4, ImageView clockMinute4, ImageView clockSecond4, TextView iosClockOffsetTv4, LinearLayout iosClockParent) {
        super(_bindingComponent, _root, 0);
        this.iosClockContainer1 = iosClockContainer1;
        this.clockDial1 = clockDial1;
        this.clockHour1 = clockHour1;
        this.clockMinute1 = clockMinute1;
        this.clockSecond1 = clockSecond1;
        this.iosClockOffsetTv1 = iosClockOffsetTv1;
        this.iosClockContainer2 = iosClockContainer2;
        this.clockDial2 = clockDial2;
        this.clockHour2 = clockHour2;
        this.clockMinute2 = clockMinute2;
        this.clockSecond2 = clockSecond2;
        this.iosClockOffsetTv2 = iosClockOffsetTv2;
        this.iosClockContainer3 = iosClockContainer3;
        this.clockDial3 = clockDial3;
        this.clockHour3 = clockHour3;
        this.clockMinute3 = clockMinute3;
        this.clockSecond3 = clockSecond3;
        this.iosClockOffsetTv3 = iosClockOffsetTv3;
        this.iosClockContainer4 = iosClockContainer4;
        this.clockDial4 = clockDial4;
        this.clockHour4 = clockHour4;
        this.clockMinute4 = clockMinute4;
        this.clockSecond4 = clockSecond4;
        this.iosClockOffsetTv4 = iosClockOffsetTv4;
        this.iosClockParent = iosClockParent;
    }

    /**
     * Inflates clock_widget_ios_4x4 through the library and casts the result; root gives layout
     * params and, when attachToRoot is true, also becomes the parent.
     */
    @NonNull
    public static ClockWidgetIos4x4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (ClockWidgetIos4x4Binding) ViewDataBinding.inflateInternal(inflater, com.model.creative.launcher.R.layout.clock_widget_ios_4x4, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Adopts a view already inflated from clock_widget_ios_4x4 instead of creating one, with the
     * default binding component.
     */
    public static ClockWidgetIos4x4Binding bind(@NonNull View view) {
        return (ClockWidgetIos4x4Binding) bind(DataBindingUtil.getDefaultComponent(), view, com.model.creative.launcher.R.layout.clock_widget_ios_4x4);
    }
}
