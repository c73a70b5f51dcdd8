/*
 * Abstract binding holding a SafeImageView image, a CircleProgressBar progress, a ConstraintLayout
 * content and a TextView label as public final fields. A subclass passes the mapped views in that
 * order once in its constructor. The zero given to ViewDataBinding declares no observable fields
 * to watch.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welrovan.theme.store.progress.CircleProgressBar;
import com.welrovan.theme.store.view.SafeImageView;

public abstract class ProgressItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final SafeImageView image;
    @NonNull
    public final CircleProgressBar progress;
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final TextView label;

    protected ProgressItemBaseBinding(Object _bindingComponent, View _root,
                               SafeImageView image, CircleProgressBar progress, ConstraintLayout content, TextView label) {
        super(_bindingComponent, _root, 0);
        this.image = image;
        this.progress = progress;
        this.content = content;
        this.label = label;
    }

}
