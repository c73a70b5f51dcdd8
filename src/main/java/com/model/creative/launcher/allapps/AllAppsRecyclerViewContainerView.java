/*
 * Hosts the app grid in a FrameLayout together with one shadow view that draws a pressed icon's
 * feedback bitmap behind it. The shadow view is sized to the icon plus its extra shadow margin and
 * is reused for every press.
 */
package com.model.creative.launcher.allapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.ClickShadowView;
import com.model.creative.launcher.DeviceProfile;
import com.model.creative.launcher.Launcher;

public class AllAppsRecyclerViewContainerView extends FrameLayout implements BubbleTextView.BubbleTextShadowHandler {
    private final ClickShadowView mTouchFeedbackView;

    public AllAppsRecyclerViewContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppsRecyclerViewContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The context must be the Launcher activity, because the device profile is read through
        // this cast.
        DeviceProfile grid = ((Launcher)context).getDeviceProfile();
        mTouchFeedbackView = new ClickShadowView(context);

        // Size the feedback view to the icon plus its shadow
        int width = grid.iconSizePx + mTouchFeedbackView.getExtraSize();
        int height = grid.iconSizePx + mTouchFeedbackView.getExtraSize();
        addView(mTouchFeedbackView, width, height);
    }

    @Override
    public void setPressedIcon(BubbleTextView icon, Bitmap background) {
        ClickShadowView child = mTouchFeedbackView;
        // A missing icon or bitmap clears the shadow; otherwise the view is aligned and animated
        // only when setBitmap reports true.
        if (icon == null || background == null) {
            child.setBitmap(null);
            child.animate().cancel();
        } else if (child.setBitmap(background)) {
            child.alignWithIconView(icon, (ViewGroup)icon.getParent());
            child.animateShadow();
        }
    }
}
