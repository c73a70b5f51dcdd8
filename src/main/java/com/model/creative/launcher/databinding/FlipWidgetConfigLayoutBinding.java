/*
 * Holds typed handles for the widget configuration screen: a swipe-menu list, a progress bar, an
 * edit panel container, the main content frame, a reveal view and a widgets container view.
 * inflate builds the screen through the data binding runtime. A concrete subclass assigns each
 * final field once, from the views located in the inflated tree.
 */
package com.model.creative.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.model.creative.launcher.widget.WidgetsContainerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public abstract class FlipWidgetConfigLayoutBinding extends ViewDataBinding {

    @NonNull

    public final WidgetsContainerView flipWidgetContainer;

    @NonNull

    public final FrameLayout mainContent;

    @NonNull

    public final View revealView;

    @NonNull

    public final ProgressBar widgetCfgProgress;

    @NonNull

    public final FrameLayout widgetEditPanelContainer;

    @NonNull

    public final SwipeMenuRecyclerView widgetRv;
    @NonNull
    public static FlipWidgetConfigLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The root is returned detached, because attachToParent is false, so the caller adds it
        // wherever it belongs. The cast assumes the default component produces this binding's
        // subclass for the layout.
        return (FlipWidgetConfigLayoutBinding) ViewDataBinding.inflateInternal(inflater, 2131558626, parent, false, DataBindingUtil.getDefaultComponent());
    }
    protected FlipWidgetConfigLayoutBinding(Object _bindingComponent, View _root, WidgetsContainerView flipWidgetContainer, FrameLayout mainContent, View revealView, ProgressBar widgetCfgProgress, FrameLayout widgetEditPanelContainer, SwipeMenuRecyclerView widgetRv) {
        // The 0 passed to super says no observable fields are watched.
        super(_bindingComponent,_root,0);
        this.flipWidgetContainer = flipWidgetContainer;
        this.mainContent = mainContent;
        this.revealView = revealView;
        this.widgetCfgProgress = widgetCfgProgress;
        this.widgetEditPanelContainer = widgetEditPanelContainer;
        this.widgetRv = widgetRv;
    }

}
