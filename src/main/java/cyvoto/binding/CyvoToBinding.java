/*
 * Abstract base holding final, typed references to the 18 views of the layout, so callers reach
 * them through fields instead of looking them up. A subclass performs the lookup and passes the
 * views positionally. Each constructor argument is stored in the field of the same position.
 */
package cyvoto.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.liveeffectlib.cyvoto.TestGLSurfaceView;
import com.liveeffectlib.cyvoto.TextureCoordinateView;
import com.liveeffectlib.views.PlayView;

public abstract class CyvoToBinding extends ViewDataBinding {
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final ImageView preview;
    @NonNull
    public final TextView label;
    /**
     * This is the ConstraintLayout from mapped slot 6, not the binding's root view. The root view
     * is slot 0 and is returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final LinearLayout firstPanel;
    @NonNull
    public final LinearLayout secondPanel;
    @NonNull
    public final LinearLayout thirdPanel;
    @NonNull
    public final LinearLayout fourthPanel;
    @NonNull
    public final PlayView playView;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final LinearLayout controlPanel;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView deleteIcon;
    @NonNull
    public final LinearLayout bottomPanel;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TestGLSurfaceView glSurface;
    @NonNull
    public final TextureCoordinateView textureView;

    /**
     * The parameter order is the contract with the subclass's casts. Swapping two arguments of the
     * same type still compiles but wires the wrong views.
     */
    protected CyvoToBinding(Object obj, View view, ImageView imageView, ImageView imageView2,
                              TextView textView, ConstraintLayout constraintLayout, LinearLayout linearLayout,
                              LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4,
                              PlayView playView, ImageView imageView3, LinearLayout linearLayout5,
                              ImageView imageView4, TextView textView2, ImageView imageView5,
                              LinearLayout linearLayout6, SeekBar seekBar, TestGLSurfaceView testGLSurfaceView,
                              TextureCoordinateView textureCoordinateView) {
        // The 0 passed here is the number of observable local fields, which fits onFieldChange
        // always returning false in the subclass.
        super(obj, view, 0);
        this.thumbnail = imageView;
        this.preview = imageView2;
        this.label = textView;
        this.root = constraintLayout;
        this.firstPanel = linearLayout;
        this.secondPanel = linearLayout2;
        this.thirdPanel = linearLayout3;
        this.fourthPanel = linearLayout4;
        this.playView = playView;
        this.playIcon = imageView3;
        this.controlPanel = linearLayout5;
        this.shareIcon = imageView4;
        this.titleText = textView2;
        this.deleteIcon = imageView5;
        this.bottomPanel = linearLayout6;
        this.seekBar = seekBar;
        this.glSurface = testGLSurfaceView;
        this.textureView = textureCoordinateView;
    }

}
