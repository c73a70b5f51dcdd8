/*
 * Binding for a layout whose only mapped view is its root WallpaperRecyclerView. mapBindings is
 * called with one slot and no id map, returns the root in slot 0, and that root becomes the
 * recyclerView field. There are no binding expressions, so the dirty flags are only set and
 * cleared.
 */
package cyvoto.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liveeffectlib.wallpaper.WallpaperRecyclerView;

public final class WallpaperListBinding extends WallpaperRecyclerBinding {
    private long dirtyFlags;

    public WallpaperListBinding(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        super(bindingComponent, view,
                ((WallpaperRecyclerView) ViewDataBinding.mapBindings(bindingComponent, view, 1,
                        null, null)[0]));

        // The root's tag is cleared before setRootTag stores this binding on the view.
        recyclerView.setTag(null);
        dirtyFlags = -1L;

        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and true is returned, even though nothing is stored.
        boolean isVar1 = true;
        return isVar1;
    }
}
