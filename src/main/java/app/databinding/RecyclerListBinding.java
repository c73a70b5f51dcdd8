/*
 * Wraps one layout's RecyclerView as list. Its constructor takes the view first and the component
 * last, unlike the usual ViewDataBinding order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;

    protected RecyclerListBinding(View view, RecyclerView recyclerView, Object dataBindingComponent) {
        super(dataBindingComponent, view, 0);
        this.list = recyclerView;
    }
}
