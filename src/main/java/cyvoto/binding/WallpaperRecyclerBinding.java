/*
 * Abstract base exposing the layout's single WallpaperRecyclerView as a final field. The subclass
 * supplies the view after mapping, and the base declares zero observable local fields.
 */
package cyvoto.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.liveeffectlib.wallpaper.WallpaperRecyclerView;

public abstract class WallpaperRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final WallpaperRecyclerView recyclerView;

    protected WallpaperRecyclerBinding(Object localComponent, View rootView, WallpaperRecyclerView recyclerView) {
        super(localComponent, rootView, 0);
        this.recyclerView = recyclerView;
    }

}
