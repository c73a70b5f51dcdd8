/*
 * Abstract binding exposing an ImageView icon, a RecyclerView list and a TextView title as public
 * final fields. The constructor's name parameter becomes the title field, and the zero given to
 * ViewDataBinding means no observable fields are watched.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final TextView title;

    protected ListItemBaseBinding(Object _bindingComponent, View _root, ImageView icon,
                                   RecyclerView list, TextView name) {
        super(_bindingComponent, _root, 0);
        this.icon = icon;
        this.list = list;
        this.title = name;
    }
}
