/*
 * Holds direct references to the weather card's views, set once in the constructor from arguments
 * in a fixed order. A generated subclass finds the views in the layout and passes them up, and
 * callers then reach each view through a final field instead of a lookup. The binding tracks no
 * observable data, so it only stores views and keeps no update logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the toolbox weather card (layout toolbox_weather_ios14_widget_layout): the current
 * weather, six hourly slots (hour, icon, temperature) and the loading mark. The card itself is the
 * root; weatherLayout is the same view.
 */
public abstract class ToolboxWeatherBinding extends ViewDataBinding {
    /**
     * Each hourly slot n from 1 to 6 has three fields: dailyHourNIv for the icon, dailyHourNTemp
     * for the temperature text and dailyHourNTv for the hour label.
     */
    @NonNull
    public final ImageView dailyHour1Iv;
    @NonNull
    public final TextView dailyHour1Temp;
    @NonNull
    public final TextView dailyHour1Tv;
    @NonNull
    public final ImageView dailyHour2Iv;
    @NonNull
    public final TextView dailyHour2Temp;
    @NonNull
    public final TextView dailyHour2Tv;
    @NonNull
    public final ImageView dailyHour3Iv;
    @NonNull
    public final TextView dailyHour3Temp;
    @NonNull
    public final TextView dailyHour3Tv;
    @NonNull
    public final ImageView dailyHour4Iv;
    @NonNull
    public final TextView dailyHour4Temp;
    @NonNull
    public final TextView dailyHour4Tv;
    @NonNull
    public final ImageView dailyHour5Iv;
    @NonNull
    public final TextView dailyHour5Temp;
    @NonNull
    public final TextView dailyHour5Tv;
    @NonNull
    public final ImageView dailyHour6Iv;
    @NonNull
    public final TextView dailyHour6Temp;
    @NonNull
    public final TextView dailyHour6Tv;
    @NonNull
    public final TextView temperatureTv;
    @NonNull
    public final TextView highLowTv;
    /**
     * The card's root as passed by the subclass; weatherLayout holds the same reference.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout hourlyLayout;
    @NonNull
    public final ImageView weatherIcon;
    @NonNull
    public final LinearLayout currentWeatherLayout;
    @NonNull
    public final TextView locationTv;
    @NonNull
    public final TextView descriptionTv;
    /**
     * The loading mark from the class description, kept separate from the content views.
     */
    @NonNull
    public final ImageView loadingView;
    /**
     * Not a constructor parameter; it aliases rootLayout, so the root can be reached under either
     * name.
     */
    @NonNull
    public final ConstraintLayout weatherLayout;

    /**
     * Many parameters share a type, so swapping two of them in a subclass call still compiles and
     * binds the wrong view; the order must follow the field list exactly.
     */
    protected ToolboxWeatherBinding(Object component, View root,
            ImageView dailyHour1Iv,
            TextView dailyHour1Temp,
            TextView dailyHour1Tv,
            ImageView dailyHour2Iv,
            TextView dailyHour2Temp,
            TextView dailyHour2Tv,
            ImageView dailyHour3Iv,
            TextView dailyHour3Temp,
            TextView dailyHour3Tv,
            ImageView dailyHour4Iv,
            TextView dailyHour4Temp,
            TextView dailyHour4Tv,
            ImageView dailyHour5Iv,
            TextView dailyHour5Temp,
            TextView dailyHour5Tv,
            ImageView dailyHour6Iv,
            TextView dailyHour6Temp,
            TextView dailyHour6Tv,
            TextView temperatureTv,
            TextView highLowTv,
            ConstraintLayout rootLayout,
            ConstraintLayout hourlyLayout,
            ImageView weatherIcon,
            LinearLayout currentWeatherLayout,
            TextView locationTv,
            TextView descriptionTv,
            ImageView loadingView) {
        // The 0 is the count of observable fields this binding tracks, so ViewDataBinding sets up
        // no change listeners for it.
        super(component, root, 0);
        // Each field keeps the exact view passed in; a null argument is stored as is despite the
        // NonNull mark.
        this.dailyHour1Iv = dailyHour1Iv;
        this.dailyHour1Temp = dailyHour1Temp;
        this.dailyHour1Tv = dailyHour1Tv;
        this.dailyHour2Iv = dailyHour2Iv;
        this.dailyHour2Temp = dailyHour2Temp;
        this.dailyHour2Tv = dailyHour2Tv;
        this.dailyHour3Iv = dailyHour3Iv;
        this.dailyHour3Temp = dailyHour3Temp;
        this.dailyHour3Tv = dailyHour3Tv;
        this.dailyHour4Iv = dailyHour4Iv;
        this.dailyHour4Temp = dailyHour4Temp;
        this.dailyHour4Tv = dailyHour4Tv;
        this.dailyHour5Iv = dailyHour5Iv;
        this.dailyHour5Temp = dailyHour5Temp;
        this.dailyHour5Tv = dailyHour5Tv;
        this.dailyHour6Iv = dailyHour6Iv;
        this.dailyHour6Temp = dailyHour6Temp;
        this.dailyHour6Tv = dailyHour6Tv;
        this.temperatureTv = temperatureTv;
        this.highLowTv = highLowTv;
        this.rootLayout = rootLayout;
        this.hourlyLayout = hourlyLayout;
        this.weatherIcon = weatherIcon;
        this.currentWeatherLayout = currentWeatherLayout;
        this.locationTv = locationTv;
        this.descriptionTv = descriptionTv;
        this.loadingView = loadingView;
        // Assigned last from rootLayout rather than from its own argument, so the two fields
        // always refer to one view.
        this.weatherLayout = rootLayout;
    }
}
