/*
 * Draws a blurred-wallpaper background for launcher surfaces such as the dock, folders, widgets
 * and the search bar. It fills a rounded or square shape with a slice of the provider's blurred
 * wallpaper bitmap and then tints it with mColorPaint. The constructor stores the type and
 * preferences and calls initColorMode, which picks colours, blend modes and per-type blur flags;
 * onWallpaperChanged and onSharedPreferenceChanged recompute these and invalidate. The bitmap is
 * shifted by the wallpaper scroll offset and the host's screen position, so the slice lines up
 * with the wallpaper behind the host. When blur does not apply, a flat tinted shape is drawn
 * instead.
 */
package com.model.creative.launcher.blur;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.ViewGroup;

import androidx.palette.graphics.Palette;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AutoChangeColorUtil;

import app.widget.BaseWidget;

/**
 * Preference listening starts at construction whenever a Launcher context exists, while wallpaper
 * listening only runs between startListening and stopListening.
 */
public final class BlurDrawable extends Drawable implements OnSharedPreferenceChangeListener, BlurWallpaperProvider.Listener {
    /**
     * Tint pass drawn over the bitmap; initColorMode, onSharedPreferenceChanged and setOpacity
     * choose its colour and xfermode, and a fully transparent colour skips the tint pass in draw.
     */
    public final Paint mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final BlurWallpaperProvider             mBlurWallpaperProvider;
    /**
     * Typed as ViewGroup but must also implement OnColorModeChange, since it is cast to that
     * interface whenever the text colour mode is refreshed.
     */
    public ViewGroup onColorModeChange;
    private   ScriptIntrinsicBlur       mBlurScript;
    private   int                       mOpacity;
    /**
     * When set, offset changes are forwarded to this widget's update instead of invalidating this
     * drawable.
     */
    public BaseWidget mOffsetUpdate;

    /**
     * While false, or while mRect is empty, draw resets mRect to the full bounds on each pass;
     * callers can fill mRect and set this flag to draw a smaller area.
     */
    public boolean               mRectValid     = false;
    public final RectF                  mRect          = new RectF();
    public final Path                   mPath          = new Path();
    private   Bitmap                    mDefaultBlurBitmap;
    private final Paint                 mPaint         = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint                 mBlurPaint     = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float                       mOffset;

    private boolean darkMode;
    public boolean darkTextMode;

    /**
     * Surface type given to the constructor (1 dock, 2 folder, 3 widget, 4 search, plus 5 and 6);
     * it selects colours in initColorMode and the blur flag checked in draw.
     */
    private int           blurWidgetType;

    /**
     * Per-type blur switches; draw takes the blurred path only when the flag matching
     * blurWidgetType is true, except type 6, which needs no flag.
     */
    private boolean blurDock;
    private boolean blurWidget;
    private boolean blurSearch;
    private boolean blurFolder;

    private SharedPreferences sharedPreferences;
    private Context mContext;

    /**
     * Host screen position, subtracted from the bitmap origin so the wallpaper slice under the
     * host is drawn.
     */
    private         float      positionX;
    private         float      positionY;
    private         float      mCircleRadius;
    /**
     * Cleared by setAlpha for any alpha other than 255, after which draw paints nothing.
     */
    private         boolean    mActiveVisible = true;
    /**
     * Horizontal inset used only by resetPath to narrow the rounded path.
     */
    private Rect mPadding         = new Rect();
    private boolean    mTransparencyEnabled;
    /**
     * Light and dark tints for the fallback fill and type 6; initColorMode overwrites them per
     * type, so their values depend on the latest call.
     */
    public int whiteColor = 0x33FFFFFF;
    private int blackColor = 0x50000000;

    public BlurDrawable(BlurWallpaperProvider blurWallpaperProvider, float circleRadius, int type) {
        new Canvas();
        mOpacity = 255;

        mBlurWallpaperProvider = blurWallpaperProvider;
        // Preferences are only read with a Launcher context; otherwise sharedPreferences stays
        // null and initColorMode takes its generic branch.
        if (mBlurWallpaperProvider.context instanceof Launcher) {
            sharedPreferences = ((Launcher)mBlurWallpaperProvider.context).getSharedPrefs();
            try {
                sharedPreferences.registerOnSharedPreferenceChangeListener(this);
            } catch (Exception e) {
            }
        }
        blurWidgetType = type;
        // initColorMode reads blurWidgetType and sharedPreferences, so it must run after both are
        // set.
        initColorMode();
        mCircleRadius = circleRadius;
        final BlurWallpaperProvider provider = mBlurWallpaperProvider;
        final int                   radius   = provider.mDownsampleFactor;
        // RenderScript failures are swallowed, leaving mBlurScript null, which onWallpaperChanged
        // checks before updating the radius.
        try {
            RenderScript renderScript = RenderScript.create(provider.context);
            if (Utilities.ATLEAST_JB_MR1) {
                mBlurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                mBlurScript.setRadius(mBlurWallpaperProvider.mBlurRadius);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Resets the blur flags to defaults, so without a Launcher only blurWidget stays on. It then
     * derives the colour mode from night mode, or from the wallpaper palette when auto colour is
     * on, and sets the type's tint and blend modes. It ends by telling the listener the text mode.
     */
    private void initColorMode() {
        blurDock = false;
        blurWidget = true;
        blurSearch = false;
        blurFolder = false;

        BlurWallpaperProvider blurWallpaperProvider = this.mBlurWallpaperProvider;
        boolean isDarkColorMode = false;
        if (SettingData.getNightModeEnable(blurWallpaperProvider.context)) {
            isDarkColorMode = true;
        } else if (SettingData.getColorModeAuto(blurWallpaperProvider.context)) {
            Palette palette = AutoChangeColorUtil.mWallpaperPalette;
            if (palette != null) {
                isDarkColorMode = AutoChangeColorUtil.isSuperLight(palette) || !AutoChangeColorUtil.isSuperDark(palette) && AutoChangeColorUtil.isSuperLight(palette);
            }
        }

        int color;
        // Example: a dock (type 1) with pref_dock_color_auto true gets 0x40FFFFFF; with it false,
        // the configured dock colour also replaces whiteColor and blackColor, so later fallback
        // fills use it too.
        if (blurWallpaperProvider.context instanceof Launcher && sharedPreferences != null) {
            darkMode = isDarkColorMode;
            darkTextMode = isDarkColorMode;
            switch (blurWidgetType) {
                case 1: // Dock
                    darkMode = false;
                    int dockColor = 0;
                    if (PreferenceManager.getDefaultSharedPreferences(mBlurWallpaperProvider.context).getBoolean("pref_dock_color_auto",
                            true)) {
                        if(darkMode) {
                            dockColor = this.blackColor;
                        } else {
                            dockColor = 0x40FFFFFF;
                        }
                    } else {
                        dockColor = SettingData.getDockBgColor(mBlurWallpaperProvider.context);
                        this.whiteColor = dockColor;
                        this.blackColor = dockColor;
                    }
                    mColorPaint.setColor(dockColor);
                    blurDock = getPrefBoolean("preference_blur_dock", true);
                    break;
                // Widget forces darkMode off and falls through into the folder case. Widgets get a
                // stronger white (alpha 0x5A) than folders (0x34), and only folders switch to
                // blackColor in dark colour mode.
                case 3: // Widget
                    darkMode = false;
                case 2: // Folder
                    if(blurWidgetType == 3) {
                        this.whiteColor = 0x5AFFFFFF;
                    } else {
                        this.whiteColor = 0x34FFFFFF;
                    }
                    if(isDarkColorMode && blurWidgetType == 2) {
                        mColorPaint.setColor(this.blackColor);
                    } else {
                        mColorPaint.setColor(this.whiteColor);
                    }
                    if(blurWidgetType == 3) {
                        blurWidget = getPrefBoolean("preference_blur_widget", true);
                    } else {
                        blurFolder = getPrefBoolean("preference_blur_folder", false);
                    }
                    break;
                case 4: // Search
                    darkMode = false;
                    int SearchHeaderColor = 0;
                    if(mBlurWallpaperProvider.isLiveWallpaper()) {
                        if(darkMode) {
                            SearchHeaderColor = this.blackColor;
                        } else {
                            SearchHeaderColor = 0x55EEEEEE;
                        }
                    } else {
                        if(darkMode) {
                            SearchHeaderColor = 0xBB222222;
                        } else {
                            SearchHeaderColor = 0x55EEEEEE;
                        }
                    }
                    mColorPaint.setColor(SearchHeaderColor);

                    // Search reads its own blur flag, which defaults to on.
                    blurSearch = getPrefBoolean("preference_blur_search", true);
                    break;
                case 5:
                    darkMode = false;
                    int color1 = 0x59FFFFFF;
                    this.whiteColor = color1;
                    mColorPaint.setColor(color1);
                    break;
                // Type 6 keeps darkMode from the colour mode and sets a deeper black (alpha 0x60)
                // and a faint white; draw paints it with paint3 from these fields rather than with
                // mColorPaint's colour.
                case 6:
                    this.blackColor = 0x60000000;
                    int color2 = 0x2EFFFFFF;
                    this.whiteColor = color2;
                    mColorPaint.setColor(isDarkColorMode ? this.blackColor : color2);
                    break;
                default:
            }
        } else {
            // Without Launcher preferences the tint is 0x3EFFFFFF in light mode and blackColor in
            // dark mode.
            color = isDarkColorMode ? this.blackColor : 0x3EFFFFFF;
            mColorPaint.setColor(color);
        }

        // DARKEN deepens the wallpaper under a dark tint, SCREEN lightens it under a light one;
        // mPaint and mBlurPaint use SRC_IN and SRC_ATOP so the bitmap only lands where shape
        // pixels were already drawn. In transparency mode the modes set by setOpacity are kept.
        mColorPaint.setXfermode(new PorterDuffXfermode(mTransparencyEnabled ? PorterDuff.Mode.SRC_ATOP : (isDarkColorMode ? PorterDuff.Mode.DARKEN : PorterDuff.Mode.SCREEN)));
        PorterDuffXfermode ss = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mPaint.setXfermode(ss);
        PorterDuffXfermode ss1 = new PorterDuffXfermode(mTransparencyEnabled ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_ATOP);
        mBlurPaint.setXfermode(ss1);
        // The listener gets darkTextMode, which keeps the colour mode even where a type forced
        // darkMode off.
        if(onColorModeChange != null) {
            ((OnColorModeChange) onColorModeChange).refresh(darkTextMode);
        }
    }

    public interface OnColorModeChange {
        void refresh(boolean darkMode);
    }

    /**
     * Paints either the blurred path (base shape, bitmap slice, then tint) or a flat tinted
     * fallback, into mRect with rounded corners when mCircleRadius is positive.
     */
    @Override
    public void draw(Canvas canvas) {
        if (!mActiveVisible) {
            return;
        }
        final BlurWallpaperProvider blurWallpaperProvider = mBlurWallpaperProvider;
        Bitmap mWallpaperQuickBitmap = blurWallpaperProvider.mBlurWallpaperBitmap;
        // With a live wallpaper and a non-Launcher host context, a bundled image is blurred once,
        // scaled to the current bounds and cached; later bound changes do not rescale it, and if
        // blurring returns null the decoded image itself is kept.
        if (Utilities.isLiveWallpaper(mBlurWallpaperProvider.context) && mContext != null && !(mContext instanceof Launcher)) {
            if (mDefaultBlurBitmap == null) {
                final Bitmap defaultBitmap = mDefaultBlurBitmap = BitmapFactory.decodeResource(
                    mBlurWallpaperProvider.context.getResources(), 2131230891);
                Bitmap bitmap = Utilities
                    .blurBitmap(mContext, defaultBitmap, 1, 4f);
                if (bitmap != null && getBounds() != null) {
                    final int width = getBounds().width();
                    final int height = getBounds().height();
                    mDefaultBlurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    final Canvas canvas1 = new Canvas(mDefaultBlurBitmap);
                    canvas1.drawBitmap(bitmap, null, new RectF(0, 0, width, height), null);
                }
            }
            mWallpaperQuickBitmap = mDefaultBlurBitmap;
        }
        // Falls back to the provider's placeholder while no blurred wallpaper bitmap is ready.
        final Bitmap bitmap = mWallpaperQuickBitmap != null ? mWallpaperQuickBitmap : blurWallpaperProvider.placeholder;

        // The blurred path requires that the provider reports no live wallpaper, that a bitmap
        // exists and, for a Launcher context, that mDesktopColorWallpaper equals 0xFFFFFF.
        if (!mBlurWallpaperProvider.isLiveWallpaper()) {
            Context context = mBlurWallpaperProvider.context;
            if (bitmap != null && !(context instanceof Launcher && (((Launcher) context).mDesktopColorWallpaper != 0xFFFFFF))) {
                if ((this.blurWidgetType == 1
                    && this.blurDock || (this.blurWidgetType == 2
                    && this.blurFolder) || (this.blurWidgetType == 3
                    && this.blurWidget) || (this.blurWidgetType == 4
                    && this.blurSearch) || this.blurWidgetType == 6) ) {
                    // Example: scroll offset 540 with the host at x 0 and y 1200 draws the bitmap
                    // at (-540, -1200), so the wallpaper pixel at (540, 1200) lands at the
                    // drawable's top-left.
                    final float left = -mOffset - this.positionX, top = -this.positionY;
                    if (mRect.isEmpty() || !mRectValid) {
                        mRect.set(0, 0, getBounds().width(), getBounds().height());
                    }
                    // Except for search, a base shape is first painted with paint2 so that
                    // mPaint's SRC_IN bitmap, which only covers pixels already drawn, takes that
                    // shape.
                    if(blurWidgetType != 4) {
                        if (mCircleRadius > 0) {
                            resetPath(mRect, mCircleRadius);
                            canvas.drawPath(mPath, paint2);
                        } else {
                            canvas.drawRect(mRect, paint2);
                        }
                    }
                    final Paint paint = this.mPaint;
                    // In transparency mode the bitmap is drawn with alpha mOpacity.
                    if (mTransparencyEnabled) {
                        paint1.setColor((mOpacity << 24));
                        paint.setAlpha(mOpacity);
                    }
                    canvas.drawBitmap(bitmap, left, top, paint);
                    final Paint colorPaint = mColorPaint;
                    if (colorPaint.getColor() != Color.TRANSPARENT) {
                        Paint colorPaint2 = colorPaint;

                        // Type 6 tints with paint3 from blackColor or whiteColor, depending on
                        // darkMode.
                        if(blurWidgetType == 6) {
                            paint3.setColor(darkMode ? this.blackColor : this.whiteColor);
                            colorPaint2 = paint3;
                        }
                        final float r = mCircleRadius;
                        if (r > 0) {
                            resetPath(mRect, r);
                            canvas.drawPath(mPath, colorPaint2);
                        } else {
                            canvas.drawRect(mRect, colorPaint2);
                        }
                    }

                    // Returning here skips the flat fallback fill.
                    return;
                }
            }
        }

        if (mRect.isEmpty() || !mRectValid) {
            mRect.set(0, 0, getBounds().width(), getBounds().height());
        }

        // Example in transparency mode: whiteColor 0x33FFFFFF (alpha 51) at mOpacity 128 gives
        // alpha 51 * 128 / 255 = 25 after truncation.
        int color = darkMode ?  this.blackColor : this.whiteColor;

        if (mTransparencyEnabled) {
            color = Color.argb((int)(mOpacity * Color.alpha(color) * 1.0f/255), Color.red(color), Color.green(color), Color.blue(color));
        }
        paint3.setColor(color);
        if (mCircleRadius > 0) {
            resetPath(mRect, mCircleRadius);
            canvas.drawPath(mPath, paint3);
        } else {
            canvas.drawRect(mRect, paint3);
        }
    }

    /**
     * Only usable when sharedPreferences is non-null, that is, with a Launcher context.
     */
    private boolean getPrefBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Builds a rounded rectangle in mPath, with a quadratic curve at each corner that spans radius
     * along both edges. Example: padding left 10 and right 10 make diffW -20, so left moves right
     * by 10 and right moves left by 10.
     */
    private void resetPath(RectF rectF, float radius) {
        Path path = this.mPath;
        path.reset();
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        // Shrink the width by the horizontal padding, keeping the rect centred
        float diffW = (rectF.width() - mPadding.left - mPadding.right) - rectF.width();
        float diffH = 0;
        left -= diffW / 2;
        right += diffW / 2;
        top -= diffH / 2;
        bottom += diffH / 2;
        path.moveTo(left, top + radius);
        path.quadTo(left, top, left + radius, top);
        path.lineTo(right - radius, top);
        path.quadTo(right, top, right, top + radius);
        path.lineTo(right, bottom - radius);
        path.quadTo(right, bottom, right - radius, bottom);
        path.lineTo(left + radius, bottom);
        path.quadTo(left, bottom, left, bottom - radius);
        path.close();
    }

    /**
     * Reports mOpacity, not the value given to setAlpha, which only toggles visibility.
     */
    @Override
    public int getAlpha() {
        return mOpacity;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Stores the wallpaper scroll offset used to shift the bitmap in draw.
     */
    @Override
    public void onOffsetChanged(float offset) {
        mOffset = offset;
        if (mOffsetUpdate != null) {
            mOffsetUpdate.update();
        } else {
            invalidateSelf();
        }
    }

    /**
     * For dark_mode: when darkMode and darkTextMode differ, only the text mode changes and nothing
     * is recoloured; otherwise both take the new value and the tint is recoloured, with OVERLAY
     * for dark and 0x0D-alpha tints for search. Blur-flag keys are re-read with the same defaults
     * as initColorMode.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        boolean b = darkMode;
        switch (s){
            case "dark_mode":
                b = darkMode;
                if (b != darkTextMode) {
                    darkTextMode = getPrefBoolean(s, false);
                    if (onColorModeChange != null) {
                        ((OnColorModeChange) onColorModeChange).refresh(darkTextMode);
                    }
                } else {
                    darkMode = getPrefBoolean(s, false);
                    darkTextMode = darkMode;
                    if (onColorModeChange != null) {
                        ((OnColorModeChange) onColorModeChange).refresh(darkTextMode);
                    }

                    int color;
                    if (blurWidgetType == 4) {
                        color = darkMode ? 0x0D000000 : 0x0DFFFFFF;
                    } else {
                        color = darkMode ? this.blackColor : this.whiteColor;
                    }
                    Paint colorPaint = this.mColorPaint;
                    colorPaint.setXfermode(new PorterDuffXfermode(darkMode ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.SCREEN));
                    colorPaint.setColor(color);
                    invalidateSelf();
                }
                return;
            case "preference_blur_folder":
                blurFolder = getPrefBoolean(s, false);
                break;
            case "preference_blur_widget":
                blurWidget = getPrefBoolean(s, true);
                break;
            case "preference_blur_dock":
                blurDock = getPrefBoolean(s, true);
                break;
            case "preference_blur_search":
                blurSearch = getPrefBoolean(s, true);
                break;
        }
        invalidateSelf();
    }

    /**
     * Reapplies the provider's blur radius and recomputes colours, since auto colour mode depends
     * on the new wallpaper's palette.
     */
    @Override
    public void onWallpaperChanged() {
        if (Utilities.ATLEAST_JB_MR1 && mBlurScript != null) {
            try {
                mBlurScript.setRadius(mBlurWallpaperProvider.mBlurRadius);
            } catch (Exception ignore) {
            }
        }
        initColorMode();
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mActiveVisible = alpha == 255;
    }

    /**
     * Any Throwable from the superclass call is discarded.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        try {
            super.setBounds(left, top, right, bottom);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Takes effect on the next draw, as it does not invalidate.
     */
    public void setCircleRadius(int circleRadius) {
        mCircleRadius = circleRadius;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Does not invalidate or recolour mColorPaint; it affects the fallback fill and the type 6
     * tint.
     */
    public void setDarkMode(boolean isDarkMode) {
        darkMode = isDarkMode;
    }

    /**
     * The first call switches to transparency mode for good: it resets the xfermodes, and later
     * initColorMode calls keep SRC_ATOP and SRC_IN. mOpacity then scales alpha in draw; no
     * invalidate is issued.
     */
    public void setOpacity(int opacity) {
        if (!mTransparencyEnabled) {
            mTransparencyEnabled = true;
            mColorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mBlurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        mOpacity = opacity;
    }

    public void setPositionX(float pos) {
        positionX = pos;
        invalidateSelf();
    }

    public void setPositionY(float pos) {
        positionY = pos;
        invalidateSelf();
    }

    /**
     * Must be paired with stopListening; BlurView does this on attach and detach.
     */
    public void startListening() {
        mBlurWallpaperProvider.addWallpaperListener(this);
    }

    public void stopListening() {
        mBlurWallpaperProvider.removeWallpaperListener(this);
    }
}
