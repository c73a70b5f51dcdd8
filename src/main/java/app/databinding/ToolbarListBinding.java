/*
 * Exposes four views of one layout as final fields: a primary and a secondary RecyclerView, a
 * LinearLayout container and a Toolbar. It registers zero observable local fields with
 * ViewDataBinding, so subclasses get no field-change callbacks.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final RecyclerView secondaryList;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Toolbar toolbar;

    protected ToolbarListBinding(Object component, View view, RecyclerView recyclerView, RecyclerView secondaryList1,LinearLayout linearLayout, Toolbar toolbar) {
        super(component, view, 0);
        this.list = recyclerView;
        this.secondaryList = secondaryList1;
        this.container = linearLayout;
        this.toolbar = toolbar;
    }
}
