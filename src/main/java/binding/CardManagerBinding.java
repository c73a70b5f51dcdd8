/*
 * Holds typed handles for the toolbar and card list of card_manager, which a subclass fills once
 * through the protected constructor.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.search.R;

/**
 * Views of layout card_manager: the toolbar and the list of search cards.
 */
public abstract class CardManagerBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected CardManagerBinding(Object component, View root, androidx.appcompat.widget.Toolbar toolbar, androidx.recyclerview.widget.RecyclerView recyclerView) {
        // The 0 is the count of observed fields, so no field change ever triggers a rebind of this
        // layout.
        super(component, root, 0);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }
}
