/*
 * Gives typed access to the views of one toolbox item: a LinearLayout container, an icon
 * ImageView, a label TextView and a ToolboxWrapView. It registers zero observable local fields
 * with ViewDataBinding, so subclasses receive no field-change callbacks. The constructor takes the
 * component before the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welrovan.toolboxlib.views.ToolboxWrapView;

public abstract class ToolboxItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    public final ToolboxWrapView wrapView;

    protected ToolboxItemBinding(Object component, View view, LinearLayout linearLayout, ImageView imageView,
                                 TextView textView, ToolboxWrapView toolboxWrapView) {
        super(component, view, 0);
        this.container = linearLayout;
        this.icon = imageView;
        this.label = textView;
        this.wrapView = toolboxWrapView;
    }
}
