/*
 * Abstract binding holding a LinearLayout container, an ImageView icon and a TextView title as
 * public final fields. A subclass constructor supplies the three mapped views, and the zero passed
 * up declares no observable fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;

    protected ItemBaseBinding(Object _bindingComponent, View _root,
                               LinearLayout container, ImageView icon, TextView title) {
        super(_bindingComponent, _root, 0);
        this.container = container;
        this.icon = icon;
        this.title = title;
    }

}
