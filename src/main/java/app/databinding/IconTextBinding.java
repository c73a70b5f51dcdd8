/*
 * Exposes the icon, title and subtitle views of one layout as final fields, and tells
 * ViewDataBinding there are zero observable local fields, so subclasses never get field-change
 * callbacks.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;

    protected IconTextBinding(Object dataBindingComponent, View view, ImageView imageView, TextView textView, TextView textView2) {
        super(dataBindingComponent, view, 0);
        this.icon = imageView;
        this.title = textView;
        this.subtitle = textView2;
    }
}
