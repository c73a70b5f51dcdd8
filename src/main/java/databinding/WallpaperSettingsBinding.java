/*
 * Gives typed access to the views of a settings screen: a GL surface view, title, hint and footer
 * texts, a radio group with four radio buttons, a recycler view and a linear layout container. The
 * protected constructor sets each field once, and the generated subclass must pass the views in
 * the constructor's parameter order, which differs from the order the fields are declared in.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.wallpaperwall.views.WallGLSurfaceView;

public abstract class WallpaperSettingsBinding extends ViewDataBinding {

    @NonNull
    public final WallGLSurfaceView glSurface;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final RadioButton radioButton1;

    @NonNull
    public final RadioButton radioButton2;

    @NonNull
    public final RadioButton radioButton3;

    @NonNull
    public final RadioButton radioButton4;

    @NonNull
    public final RadioGroup modeGroup;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order differs from field order, so callers must follow this signature and not the
     * field list when passing views.
     */
    protected WallpaperSettingsBinding(Object _bindingComponent, View _root, TextView titleText, RadioGroup modeGroup, LinearLayout container, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RecyclerView recyclerView, TextView hintText, TextView footerText, WallGLSurfaceView glSurface) {
        super(_bindingComponent, _root, 0);
        this.titleText = titleText;
        this.modeGroup = modeGroup;
        this.container = container;
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioButton4 = radioButton4;
        this.recyclerView = recyclerView;
        this.hintText = hintText;
        this.footerText = footerText;
        this.glSurface = glSurface;
    }
}
