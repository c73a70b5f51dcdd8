/*
 * Abstract data-binding holder that exposes a RelativeLayout as root and a FrameLayout as frame,
 * both public final and set once by a subclass constructor; the zero passed up means no observable
 * fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContainerBaseBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final FrameLayout frame;

    protected ContainerBaseBinding(Object _bindingComponent, View _root, RelativeLayout container, FrameLayout frame) {
        super(_bindingComponent, _root, 0);
        this.root = container;
        this.frame = frame;
    }

}
