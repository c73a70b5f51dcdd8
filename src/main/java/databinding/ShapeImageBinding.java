/*
 * Gives typed access to a layout holding a plain ImageView and a ShapeableImageView, which the
 * generated subclass fills in through the protected constructor. inflate creates the binding for
 * that layout resource through ViewDataBinding.inflateInternal with the default binding component,
 * without attaching the view to root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ShapeImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;

    @NonNull
    public final ShapeableImageView shapeImage;

    protected ShapeImageBinding(Object _bindingComponent, View _root, ImageView image, ShapeableImageView shapeImage) {
        super(_bindingComponent, _root, 0);
        this.image = image;
        this.shapeImage = shapeImage;
    }

    @NonNull
    public static ShapeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root) {
        return (ShapeImageBinding) ViewDataBinding.inflateInternal(inflater, 2131559071, root, false,
                DataBindingUtil.getDefaultComponent());
    }
}
