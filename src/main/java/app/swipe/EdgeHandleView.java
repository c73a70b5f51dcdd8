/*
 * Hosts the control center handle in its own window and hands its touches to a SwipeOpenListener,
 * which reads and writes the touch fields kept here. On every layout, if the hide-in-fullscreen
 * preference is on (it defaults to true), the view compares its on-screen top with screenTop. When
 * they match, the container is hidden and the window gets one set of flags. Otherwise the
 * container is shown and the window gets another set.
 */
package app.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import android.view.View;

/**
 * View holding the control center handle; hides the handle while in fullscreen.
 * @see SwipeOpenListener which decides if the drag or tap is a valid open control center action.
 */
public final class EdgeHandleView extends LinearLayout {
    private Context context;
    public LinearLayout container;
    public ImageView icon;

    public Drawable iconDrawable;

    /**
     * X of the last finger-down, set by SwipeOpenListener. Later move positions subtract it to
     * measure the horizontal drag.
     */
    float touchStartX = 0.0F;
    /**
     * Set by each finger-down and cleared once a drag has sent its broadcast. This lets a long
     * drag open only once and stops the finger-up after that drag from opening again.
     */
    boolean swipeArmed = false;
    /**
     * Screen y that counts as the hiding position. It stays 0 until setScreenTop is called.
     */
    int screenTop = 0;
    /**
     * When false, SwipeOpenListener ignores every touch and returns false.
     */
    boolean enabled = true;

    public EdgeHandleView(@NonNull Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        inflater.inflate(2131558544, this);
        this.container = (LinearLayout) this.findViewById(2131362205);
        this.icon = (ImageView) this.findViewById(2131362206);
        this.container.setOnTouchListener(new SwipeOpenListener(this, context));
        this.iconDrawable = this.getResources().getDrawable(2131231030);
    }

    public void setScreenTop(int screenTop) {
        this.screenTop = screenTop;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("pref_enable_hide_in_fullscreen", true)) {
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            WindowManager windowManager = (WindowManager) this.getContext().getSystemService("window");
            // For example, with screenTop 0, a location[1] of 0 hides the container, while 24
            // shows it.
            if (location[1] == this.screenTop) {
                this.container.setVisibility(View.GONE);
                // Only a view attached as a window with WindowManager params can have its flags
                // updated. Otherwise only the visibility changes.
                if (!(this.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                    return;
                }

                WindowManager.LayoutParams hiddenParams = (WindowManager.LayoutParams) this.getLayoutParams();
                // Updating the window lays it out again: only a change of flags is sent.
                if (hiddenParams.flags == 16) return;
                hiddenParams.flags = 16;
                windowManager.updateViewLayout(this, hiddenParams);
            } else if (location[1] != this.screenTop) {
                this.container.setVisibility(View.VISIBLE);
                if (!(this.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                    return;
                }

                WindowManager.LayoutParams shownParams = (WindowManager.LayoutParams) this.getLayoutParams();
                // Mirrors the hidden branch: the shown flags are written only when they differ.
                if (shownParams.flags == 552) return;
                shownParams.flags = 552;
                windowManager.updateViewLayout(this, shownParams);
            }
        }

    }
}
