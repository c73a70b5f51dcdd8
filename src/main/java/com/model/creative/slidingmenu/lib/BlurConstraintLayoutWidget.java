/*
 * Base class for launcher widgets drawn on a blurred-wallpaper background with clipped rounded
 * corners. Their foreground is black or white according to the drawable's dark-text mode. The
 * constructor needs a Launcher context; it builds a BlurDrawable from the Launcher's provider and
 * registers itself as the drawable's color-mode callback, which is how refresh receives mode
 * changes. Layout and translation push the on-screen x and y to the drawable only when they differ
 * from the last values sent. animateHeight expands or collapses a child group by animating its
 * height over a time scaled to that height in dp.
 */
package com.model.creative.slidingmenu.lib;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.blur.BlurWallpaperProvider;
import com.model.creative.launcher.setting.data.SettingData;

import util.RoundPathHelper;

public abstract class BlurConstraintLayoutWidget extends ConstraintLayout implements BlurDrawable.OnColorModeChange {

    private float cornerRadius;
    /**
     * Set to 1 when a show animation starts and 0 when a hide starts, not when the animation ends.
     */
    int visibilityState;

    private Launcher launcher;
    private BlurDrawable blurDrawable;

    private int[] location;
    /**
     * Last screen y and x sent to the drawable; -1 until the first update.
     */
    private int lastTranslationY;
    private int lastTranslationX;

    private int blurType;
    private Path path;
    private RectF rectF;

    /**
     * The value read from SettingData in the constructor is replaced a few lines later by the
     * drawable's darkTextMode.
     */
    protected boolean darkMode;

    private ValueAnimator animator;

    public BlurConstraintLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BlurConstraintLayoutWidget);
        blurType = ta.getInt(1, 5);
        int defaultCornerRadius = getResources().getDimensionPixelSize(2131165340);
        cornerRadius = ta.getDimension(0, defaultCornerRadius);
        ta.recycle();

        darkMode = SettingData.getNightModeEnable(context);

        location = new int[2];
        lastTranslationX = -1;
        lastTranslationY = -1;

        path = new Path();
        rectF = new RectF();

        // Any context other than a Launcher makes this cast throw.
        launcher = (Launcher) context;
        BlurWallpaperProvider blurWallpaperProvider = launcher.mBlurWallpaperProvider;
        blurDrawable = new BlurDrawable(blurWallpaperProvider, cornerRadius, blurType);
        // The callback is set here, so refresh can be called by the drawable from this point on.
        blurDrawable.onColorModeChange = this;
        darkMode = blurDrawable.darkTextMode;
        setBackgroundDrawable(blurDrawable);
    }

    public final void animateHeight(final ViewGroup view, boolean isShow) {
        // Height is measured before visibility changes, so both directions animate between 0 and
        // the same full height.
        view.measure(-1, -2);
        int height = view.getMeasuredHeight();
        int from;
        int to;
        // On show the view becomes visible before the animation so its frames are seen; on hide
        // its visibility is not changed here.
        if (isShow) {
            from = 0;
            to = height;
            visibilityState = 1;
            view.setVisibility(View.VISIBLE);
        } else {
            from = height;
            to = 0;
            visibilityState = 0;
        }
        animator = ValueAnimator.ofInt(from , to);
        animator.addUpdateListener(new HeightUpdateListener(view, height));
        animator.addListener(new ExpandCollapseListener(this, view));

        // Roughly 2.6 ms per dp, truncated: height 300 px at density 2.0 gives 300 * 2.6 / 2 = 390
        // ms.
        long duration = (long) ((height * 2.6f) / getResources().getDisplayMetrics().density);

        animator.setDuration(duration);

        TimeInterpolator interpolator;
        // Both branches build the same cubic curve; the compat version is used below Lollipop.
        if (Utilities.ATLEAST_LOLLIPOP) {
            interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
        } else {
            interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);
        }
        animator.setInterpolator(interpolator);
        animator.start();
    }

    public final int getTextColor() {
        return darkMode  ? Color.BLACK : Color.WHITE;
    }

    public final float getScaleFactorLow() {
        TypedValue value = new TypedValue();
        // The float is read from a resource value with references resolved.
        getResources().getValue(2131165979, value, true);
        return value.getFloat();
    }

    public final float getScaleFactorHigh() {
        TypedValue value = new TypedValue();
        getResources().getValue(2131165980, value, true);
        return value.getFloat();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (blurDrawable != null) {
            blurDrawable.startListening();
        }

        SharedPreferences prefs = launcher.getSharedPrefs();
        boolean isNightModeEnabled = prefs.getBoolean("dark_mode", false);

        // The close button gets a half-transparent white tint only when the pref is true; a false
        // value clears no earlier filter.
        if (isNightModeEnabled) {
            View closeBtn = findViewById(R.id.btnClose);
            if (closeBtn instanceof ImageView) {
                ((ImageView)closeBtn).setColorFilter(0x80ffffff);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blurDrawable != null) {
            blurDrawable.stopListening();
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Any throwable during the position update just ends onLayout.
        if (changed) {
            try {
                if (blurDrawable != null) {
                    // Y is sent only when it changed. A Y beyond the display height skips the
                    // update and leaves lastTranslationY unchanged, so a later layout retries it.
                    if (location != null && location.length != 0) {
                        getLocationOnScreen(location);

                        if (lastTranslationY != location[1]) {
                            // With heightPixels 2400 and screen y 2500, the method returns without
                            // sending y.
                            int availableHeight = getResources().getDisplayMetrics().heightPixels;
                            if (availableHeight < location[1]) {
                                return;
                            }
                            lastTranslationY = location[1];
                            blurDrawable.setPositionY(lastTranslationY);
                        }
                    }
                }
            } catch (Throwable ignored){
                return;
            }
        }
    }

    @Override
    public void refresh(boolean darkMode) {
        if (blurDrawable != null) {
            this.darkMode = darkMode;
        }

        View closeBtn = findViewById(R.id.btnClose);
        if (closeBtn instanceof ImageView) {
            ((ImageView)closeBtn).setColorFilter(darkMode ? 0xff000000 : 0xffffffff);
        }
    }

    @Override
    public final void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        if (blurDrawable != null) {
            // A new x is sent only when the screen x differs from the last value sent.
            getLocationOnScreen(location);
            if (location[0] != lastTranslationX) {
                lastTranslationX = location[0];
                blurDrawable.setPositionX(lastTranslationX);
            }
        }
    }

    @Override
    public final void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if (blurDrawable != null) {
            // lastTranslationY is shared with onLayout, so a y sent by either path is not resent
            // by the other; unlike onLayout, there is no display-height check here.
            getLocationOnScreen(location);
            if (location[1] != lastTranslationY) {
                lastTranslationY = location[1];
                blurDrawable.setPositionY(lastTranslationY);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Clip drawing to the rounded outline
        rectF.set(0, 0, getWidth(), getHeight());

        // cornerRadius is set only in the constructor, so the path changes only with the view's
        // size.
        RoundPathHelper.setRoundPath(path, rectF, null, cornerRadius);
        if (Utilities.ATLEAST_KITKAT) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.clipPath(path);
        }
        super.draw(canvas);
    }

}
