/*
 * Abstract binding exposing ten views of a list layout as public final fields: four TextViews,
 * three ImageViews, a FrameLayout, a ConstraintLayout and a RecyclerView. The constructor takes
 * them in an order unlike the field order, beginning with titleView, iconView and subtitleView, so
 * a subclass must match parameter positions, not field positions. Each field is assigned exactly
 * once, and the zero given to ViewDataBinding declares no observable fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ThemeListBaseBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final ImageView closeIcon;

    /**
     * Parameter order: titleView, iconView, subtitleView, frame, contentLayout, list, actionIcon,
     * emptyText, footerText, closeIcon.
     */
    protected ThemeListBaseBinding(Object _bindingComponent, View _root, TextView titleView,
                                     ImageView iconView, TextView subtitleView,
                                     FrameLayout frame, ConstraintLayout contentLayout,
                                     RecyclerView list, ImageView actionIcon,
                                     TextView emptyText, TextView footerText, ImageView closeIcon) {
        super(_bindingComponent, _root, 0);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.frame = frame;
        this.contentLayout = contentLayout;
        this.list = list;
        this.actionIcon = actionIcon;
        this.emptyText = emptyText;
        this.footerText = footerText;
        this.closeIcon = closeIcon;
    }
}
