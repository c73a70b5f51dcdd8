/*
 * Abstract binding with a single RecyclerView field, list, set once by a subclass; the zero passed
 * to ViewDataBinding means no observable fields.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView list;

    protected RecyclerBaseBinding(Object _bindingComponent, View _root, RecyclerView list) {
        super(_bindingComponent, _root, 0);
        this.list = list;
    }
}
