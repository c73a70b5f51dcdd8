/*
 * Renders one launcher drawer app icon as a TextView, with the icon as a compound drawable on top
 * (grid) or on the left (list), and a label truncated to a pixel width. The applyFrom methods set
 * the icon, label and tag, then call verifyHighRes and applyBadgeState. Both of those read the tag
 * and drawable that were just set. draw() layers the text shadows, an optional corner bitmap, an
 * optional bottom separator and the notification badge. A background high-res icon load comes back
 * through reapplyItemInfo, which re-runs the matching applyFrom method with layout requests
 * suppressed. Pressed, locked and fast-scroll-focus states drive alpha and scale.
 */
package com.model.creative.launcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.model.creative.launcher.graphics.IconPalette;
import com.model.creative.launcher.mode.PackageItemInfo;
import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.BadgeRenderer;
import com.model.creative.launcher.setting.data.SettingData;

/**
 * An icon on a PagedView, specifically for items in the launcher's paged view (with compound
 * drawables on the top).
 */
public class PagedViewIcon extends TextView implements AppsCustomizeCellLayout.FastScrollFocusableView,
        IconCache.ReapplyItemInfo {

    /**
     * Notified from drawableStateChanged each time the view enters the pressed state. In list mode
     * it must be an AppsCustomizePagedView, because reapplyItemInfo casts it to that type.
     */
    public interface PressedCallback {
        void iconPressed(PagedViewIcon icon);
    }

    /**
     * Animatable badge scale from 0 (hidden) to 1 (full). Each set stores the value and
     * invalidates, so every animation frame redraws the badge at the new size.
     */
    private static final Property<PagedViewIcon, Float> BADGE_SCALE_PROPERTY
            = new Property<PagedViewIcon, Float>(Float.TYPE, "badgeScale") {
        @Override
        public Float get(PagedViewIcon object) {
            return object.mBadgeScale;
        }

        @Override
        public void set(PagedViewIcon object, Float value) {
            object.mBadgeScale = value;
            object.invalidate();
        }
    };

    private final Launcher mLauncher;
    private Bitmap mIcon;
    private FastBitmapDrawable mIconDrawable;
    private IconCache.IconLoadRequest mIconLoadRequest;
    private PressedCallback mPressedCallback;
    /**
     * While true, releasing a press leaves the dimmed 0.4 alpha in place instead of restoring it
     * to 1.
     */
    private boolean mLockDrawableState = false;
    private boolean mShadowsEnabled = true;
    /**
     * Set only while reapplyItemInfo rebinds the view, so the drawable and text changes made
     * during that rebind trigger no layout passes.
     */
    private boolean mDisableRelayout = false;
    /**
     * Kept so reapplyItemInfo can rebuild the grid icon with the same scaling it was first bound
     * with.
     */
    private boolean mScaleUp;
    private int mIconSize;

    private Bitmap mTopLeftCornerBitmap;
    private boolean isAd;

    private BadgeInfo mBadgeInfo;
    private float mBadgeScale;
    private BadgeRenderer mBadgeRenderer;
    Resources res = getResources();
    private IconPalette mBadgePalette;
    /**
     * Scratch objects reused on every badge draw, so drawing allocates nothing.
     */
    private Point mTempSpaceForBadgeOffset = new Point();
    private Rect mTempIconBounds = new Rect();

    /**
     * The bitmap is drawn over the top drawable. isAd only changes the vertical offset used in
     * onDrawCorner.
     */
    public void setCornerBitmap(Bitmap bitmap, boolean isAd) {
        mTopLeftCornerBitmap = bitmap;
        this.isAd = isAd;
    }


    /**
     * Applies the {@link BadgeInfo} to this icon.
     */
    public void applyBadgeState(ItemInfo itemInfo, boolean animate) {

        // The instanceof test also fails while mIconDrawable is null, so calls made before an
        // applyFrom method has bound an icon do nothing.
        if (mIconDrawable instanceof FastBitmapDrawable) {
            boolean wasBadged = mBadgeInfo != null;

            mBadgeInfo = mLauncher.getBadgeDataProvider().getBadgeInfoForItem(itemInfo);
            boolean isBadged = mBadgeInfo != null;
            float newBadgeScale = isBadged ? 1 : 0;
            mBadgeRenderer = mLauncher.getDeviceProfile().mBadgeRenderer;

            // When the item was not badged before and is not badged now, the scale and palette are
            // left untouched.
            if (wasBadged || isBadged) {
                // A palette from resources takes precedence. The icon's own palette is the
                // fallback.
                mBadgePalette = IconPalette.getBadgePalette(getResources());
                if (mBadgePalette == null) {
                    mBadgePalette = mIconDrawable.getIconPalette();
                }

                // Animation runs only when the badge appears or disappears on a visible view. For
                // example, going from unbadged to badged animates the scale from its current value
                // to 1. Any other case jumps straight to the target scale and redraws.
                if (animate && (isBadged ^ wasBadged) && isShown()) {
                    ObjectAnimator.ofFloat(this, BADGE_SCALE_PROPERTY, newBadgeScale).start();
                } else {
                    mBadgeScale = newBadgeScale;
                    invalidate();
                }
            }
        }
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLauncher = Launcher.getLauncher(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        // A drawer text size of 0 hides labels by making the text transparent. draw() then detects
        // that colour and strips the shadow.
        if (grid.drawerTextSize == 0) {
            super.setTextColor(res.getColor(android.R.color.transparent));
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.drawerTextSize);
            setTextColor(SettingData.getDrawerIconLabelColor(getContext()));
            // The global font-shadow flag decides which branch of draw() is used. Any shadow layer
            // already on the paint is cleared here, and draw() sets its own when needed.
            mShadowsEnabled = Launcher.isFontShadows;
            getPaint().clearShadowLayer();
            invalidate();
            if (SettingData.getDrawerDisplayLabelAsTwoLines(getContext())) {
                setSingleLine(false);
                setMaxLines(2);
            }
            if (grid.typeface != null) {
                setTypeface(grid.typeface, grid.typefaceStyle);
            }
        }
    }

    private boolean bottomLine = false;

    /**
     * Enabling the line also fixes its thickness at 1 pixel.
     */
    public void setBottomLine(boolean b) {
        bottomLine = b;
        mBottomLineWidth = 1;
    }

    private float mBottomLineWidth;

    /**
     * Also draws the optional bottom separator line. The corner bitmap is skipped when no top
     * drawable exists.
     */
    private void onDrawCorner(Canvas canvas) {
        // draw cornerbitmap
        if (mTopLeftCornerBitmap != null && getCompoundDrawables()[1] != null) {
            canvas.save();
            Drawable drawable = null;
            Rect bounds = null;

            drawable = getCompoundDrawables()[1];
            if (drawable == null) {
                return;
            }
            bounds = drawable.getBounds();

            int left = getScrollX();
            int top = getScrollY();
            int width = bounds.width();

            int height = bounds.height();
            int drawableWidth = getWidth();

            // Both branches align the bitmap's right edge with the top drawable's right edge. With
            // a view width of 100, a drawable width of 60 and a bitmap width of 20, x = 0 + 50 +
            // 30 - 20 = 60. An ad bitmap sits one bitmap-height above the drawable area, and any
            // other bitmap sits one drawable-height above it.
            if (isAd) {
                canvas.drawBitmap(mTopLeftCornerBitmap, left + drawableWidth / 2 + width / 2 - mTopLeftCornerBitmap.getWidth(),
                        top + getCompoundPaddingTop() - getCompoundDrawablePadding() - mTopLeftCornerBitmap.getHeight(), null);
            } else {
                canvas.drawBitmap(mTopLeftCornerBitmap, left + drawableWidth / 2 + width / 2 - mTopLeftCornerBitmap.getWidth(),
                        top + getCompoundPaddingTop() - getCompoundDrawablePadding() - height, null);
            }
            canvas.restore();
        }

        // draw bottom line
        if (bottomLine) {
            Paint paint = getPaint();
            // getPaint() is the same paint used for the label. Its colour is saved here and
            // restored after the rectangle so the text keeps its own colour.
            int preColor = paint.getColor();
            if (!Launcher.DRAWER_NIGHT_MODE) {
                if (TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(getContext()))) {
                    paint.setColor(getResources().getColor(R.color.tab_text_color));
                } else {
                    paint.setColor(getResources().getColor(R.color.drawer_bottom_line_default));
                }
            } else {
                paint.setColor(getResources().getColor(R.color.drawer_bottom_line_dark));
            }
            int iconHeight = getHeight();
            float left = (int) getScrollX();
            float right = (int) (getScrollX() + getWidth());
            // The line's bottom edge is half the sum of the top padding, one line of font spacing,
            // the drawable padding and the view height. The top edge is mBottomLineWidth above it.
            float bottom = (int) getScrollY() + (getCompoundPaddingTop() + paint.getFontSpacing()
                    + getCompoundDrawablePadding() + getPaddingTop() + iconHeight) / 2;
            float top = (int) (bottom - mBottomLineWidth);

            CellLayout.LayoutParams lp = null;
            if (getLayoutParams() instanceof CellLayout.LayoutParams) {
                lp = (CellLayout.LayoutParams) getLayoutParams();
            }
            if (lp != null) {
                if (lp.cellX == 0) {
                    left += 0;
                } else if (!(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        && lp.cellX == SettingData.getDrawerGridColumn(getContext()) - 1 ||
                        (lp.cellX == SettingData.getDrawerLandscapeGridColumn(getContext()) - 1)) {
                    right -= 0;
                }
            }

            canvas.drawRect(left, top, right, bottom, paint);
            // Restore state
            paint.setColor(preColor);
        }
    }

    /**
     * Removes the gap between icon and label in landscape, or when the drawer uses its small text
     * size.
     */
    private void setLandscapeDrawablePadding() {
        // Recompute the padding if it is landscape mode to ensure we don't have extra padding
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        if (grid.isLandscape || grid.drawerTextSize == grid.drawerTextSmall) {
            setCompoundDrawablePadding(0);
        }
    }

    /**
     * Binds the icon, title and badge of the given app to this view.
     */
    public void applyFromApplicationInfo(AppInfo info, boolean scaleUp,
                                         PressedCallback cb) {
        mIcon = info.iconBitmap;

        // Items with no intent but a title get their bitmap re-rendered through createIconBitmap
        // before a drawable is built from it.
        if (info.intent == null && !TextUtils.isEmpty(info.title)) {
            Bitmap mIconBitmap = null;
            mIconBitmap = Utilities.createIconBitmap(new BitmapDrawable(mIcon), getContext());
            mIcon = mIconBitmap;

        }

        mPressedCallback = cb;
        mScaleUp = scaleUp;

        if (scaleUp) {
            mIconDrawable = Utilities.createIconDrawable(getContext(), mIcon, 2);
        } else {
            mIconDrawable = Utilities.createIconDrawable(mIcon);
        }
        setCompoundDrawables(null, mIconDrawable, null, null);

        setLandscapeDrawablePadding();

        int size = SettingData.getDrawerDisplayLabelAsTwoLines(getContext()) ? 2 : 1;
        CharSequence title = info.title;
        // The label is cut to 80 pixels per allowed line (160 for two-line labels) and measured
        // with a new default Paint. A null title is passed to setText unchanged.
        setText(title != null ? substringForWidth(title.toString(), size * 80, new Paint(), true) : title);
        // The tag must be set before verifyHighRes and applyBadgeState, because both read the item
        // from it.
        setTag(info);

        if (info instanceof SuggestAppInfo) {
            ((SuggestAppInfo) info).setTag(this);
        }

        // Verify high res immediately
        verifyHighRes();
        applyBadgeState(info, false);
    }

    public void applyFromApplicationInfoByList(AppInfo info, AppsCustomizePagedView cb) {
        mIcon = info.iconBitmap;
        mPressedCallback = cb;
        mIconDrawable = Utilities.createIconDrawable(getContext(), mIcon, 2);
        // Placing the icon in the left slot is what reapplyItemInfo later uses to tell a
        // list-bound view from a grid-bound one.
        setCompoundDrawables(mIconDrawable, null, null, null);
        setLandscapeDrawablePadding();
        CharSequence title = info.title;
        setText(title != null ? substringForWidth(title.toString(),
                SettingData.getDrawerDisplayLabelAsTwoLines(getContext()) ? 2 * 80 : 80, new Paint(), true) : title);
        setTag(info);

        // Verify high res immediately
        verifyHighRes();
        applyBadgeState(info, false);
    }

    @Override
    public void setTextColor(int c) {
        super.setTextColor(c);
    }

    // Use TextView's draw to draw the icon
    @Override
    public void draw(Canvas canvas) {
        // With shadows off, the badge is drawn only when no corner bitmap is set, so the two never
        // overlap. The same applies in the transparent-text branch.
        if (!mShadowsEnabled) {
            super.draw(canvas);
            onDrawCorner(canvas);
            if (mTopLeftCornerBitmap == null) {
                drawBadgeIfNecessary(canvas);
            }
            return;
        }
        if (getCurrentTextColor() == getResources().getColor(android.R.color.transparent)) {
            getPaint().clearShadowLayer();
            super.draw(canvas);
            onDrawCorner(canvas);
            if (mTopLeftCornerBitmap == null) {
                drawBadgeIfNecessary(canvas);
            }
            return;
        }

        // We enhance the shadow by drawing the shadow twice
        getPaint().setShadowLayer(4.0f, 0.0f, 2.0f, 0xAA000000);
        super.draw(canvas);
        canvas.save();
        // The first pass draws the whole view with a wide, soft shadow. The second pass is clipped
        // to the area below the extended top padding, which leaves out the top drawable, and adds
        // a tighter shadow so only the label's shadow is strengthened.
        canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(),
                getScrollX() + getWidth(),
                getScrollY() + getHeight(), Region.Op.INTERSECT);
        getPaint().setShadowLayer(1.75f, 0.0f, 0.0f, 0xCC000000);
        super.draw(canvas);
        canvas.restore();
        onDrawCorner(canvas);
        drawBadgeIfNecessary(canvas);
    }

    private void drawBadgeIfNecessary(Canvas canvas) {

        // Drawing continues while mBadgeScale is above 0 even after mBadgeInfo becomes null, so
        // the shrink-out animation stays visible.
        if (mBadgeInfo != null || mBadgeScale > 0) {
            Rect iconBounds = mTempIconBounds;
            int top = getPaddingTop();
            mIconSize = Utilities.getIconSize(2, getContext());
            // The icon square is centred horizontally at the top padding. For example, a width of
            // 120 with an icon size of 80 gives left 20 and right 100.
            iconBounds.set((getWidth() - mIconSize) / 2, top,
                    (getWidth() - mIconSize) / 2 + mIconSize, top + mIconSize);

            mTempSpaceForBadgeOffset.set((getWidth() - mIconSize) / 2, getPaddingTop());
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            // The bounds are in view coordinates, so the canvas is shifted by the scroll offset
            // and shifted back after the renderer draws.
            canvas.translate(scrollX, scrollY);
            mBadgeRenderer.draw(canvas, mBadgePalette, mBadgeInfo, iconBounds, mBadgeScale,
                    mTempSpaceForBadgeOffset);
            canvas.translate(-scrollX, -scrollY);
        }
    }

    // FocusIndicatorView implementation
    private ObjectAnimator mFastScrollFocusAnimator;
    private boolean mFastScrollFocused;
    private float mFastScrollFocusFraction;

    @Override
    public void setFastScrollFocused(boolean focused, boolean animated) {

        // Repeated calls with the same state do nothing, so an animation already running toward
        // that state is not restarted.
        if (mFastScrollFocused == focused) {
            return;
        }

        mFastScrollFocused = focused;

        // End any active animation
        if (mFastScrollFocusAnimator != null) {
            mFastScrollFocusAnimator.cancel();
        }

        // The animator works by property name, so it depends on the public setFastScrollFocus and
        // getFastScrollFocus pair below.
        mFastScrollFocusAnimator = ObjectAnimator.ofFloat(this, "fastScrollFocus",
                focused ? 1.0f : 0.0f);
        mFastScrollFocusAnimator.setInterpolator(focused ? new DecelerateInterpolator()
                : new AccelerateInterpolator());
        mFastScrollFocusAnimator.setDuration(focused ? 175 : 125);
        mFastScrollFocusAnimator.start();

    }

    /**
     * Maps the fraction linearly to a scale: 0 gives 1.0 and 1 gives about 1.15.
     */
    public void setFastScrollFocus(float focusFraction) {
        mFastScrollFocusFraction = focusFraction;

        // If view is focused or unfocused, scale up or back respectively.
        float s = 1.0f + 0.14999998f * focusFraction;
        setScaleX(s);
        setScaleY(s);
    }

    public float getFastScrollFocus() {
        return mFastScrollFocusFraction;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressing dims the view to 0.4 alpha and notifies the callback. Releasing restores full
        // alpha unless lockDrawableState is in effect.
        if (isPressed()) {
            setAlpha(0.4f);
            if (null != mPressedCallback) {
                mPressedCallback.iconPressed(PagedViewIcon.this);
            }
        } else {
            if (!mLockDrawableState) {
                setAlpha(1f);
            }
        }
    }

    /**
     * Removes one trailing character per recursive call until the measured width is below
     * rectWidth. It appends ".." only if at least one character was removed, because every
     * recursive call passes isChecked false. For example, with a limit of 80, a label measuring 95
     * loses characters until it measures under 80, then gets "..". An exception returns the string
     * as trimmed so far.
     */
    public String substringForWidth(String src, int rectWidth, Paint paint, boolean isChecked) {
        String temp = src;
        try {
            Rect bounds = new Rect();
            paint.getTextBounds(temp, 0, temp.length(), bounds);

            if (bounds.width() >= rectWidth) {
                temp = temp.substring(0, temp.length() - 1);
                return substringForWidth(temp, rectWidth, paint, false);
            } else {
                if (isChecked) {
                } else {
                    temp += "..";
                }
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public void lockDrawableState() {
        mLockDrawableState = true;
    }

    public void resetDrawableState() {
        mLockDrawableState = false;
        // The refresh is posted, so the alpha is re-evaluated for the current pressed state on a
        // later message rather than inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                refreshDrawableState();
            }
        });
    }

    /**
     * Any pending load is cancelled first, so at most one request per view is outstanding. A new
     * request starts only when the tagged item is an app, shortcut or package item still marked as
     * using a low-res icon.
     */
    public void verifyHighRes() {
        if (mIconLoadRequest != null) {
            mIconLoadRequest.cancel();
            mIconLoadRequest = null;
        }
        ItemInfo info;
        if (getTag() instanceof AppInfo) {
            AppInfo app = (AppInfo) getTag();
            info = app;
            if (!app.usingLowResIcon) return;
        } else if (getTag() instanceof ShortcutInfo) {
            ShortcutInfo shortcut = (ShortcutInfo) getTag();
            info = shortcut;
            if (!shortcut.usingLowResIcon) return;
        } else if (getTag() instanceof PackageItemInfo) {
            PackageItemInfo packageItem = (PackageItemInfo) getTag();
            info = packageItem;
            if (!packageItem.usingLowResIcon) return;
        } else {
            return;
        }
        // This view is handed to the cache as its ReapplyItemInfo target.
        mIconLoadRequest = LauncherAppState.getInstance(getContext())
                .getIconCache().updateIconInBackground(this, info);
    }

    @Override
    public void reapplyItemInfo(ItemInfo info) {
        // The identity check ignores results for an item the view no longer shows, because a
        // recycled view may have been rebound in the meantime.
        if (getTag() == info) {
            mIconLoadRequest = null;
            mDisableRelayout = true;
            if (info instanceof AppInfo) {
                // A left drawable means the view was bound by the list method. Otherwise it is
                // rebound as a grid icon with the original scale-up flag and callback.
                if (getCompoundDrawables()[0] != null) {
                    applyFromApplicationInfoByList((AppInfo) info, (AppsCustomizePagedView) mPressedCallback);
                } else {
                    applyFromApplicationInfo((AppInfo) info, mScaleUp, mPressedCallback);
                }
            }
            mDisableRelayout = false;
        }
    }

    @Override
    public void requestLayout() {
        // Dropping layout requests here is what makes mDisableRelayout effective during
        // reapplyItemInfo.
        if (!mDisableRelayout) {
            super.requestLayout();
        }
    }

    /**
     * Clears the corner bitmap, which also lets draw() show the badge again in its non-shadow
     * branches.
     */
    public void setCornerBitmap() {
        mTopLeftCornerBitmap = null;
    }
}
