/*
 * Gives typed access to the icon and label views of one layout, and registers zero observable
 * local fields with ViewDataBinding, so no field changes are tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;

    protected ImageTextBinding(Object dataBindingComponent, View view, ImageView imageView, TextView textView) {
        super(dataBindingComponent, view, 0);
        this.icon = imageView;
        this.label = textView;
    }
}
