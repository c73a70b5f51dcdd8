package com.model.creative.launcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.widget.TextView;

import com.model.creative.launcher.graphics.IconPalette;
import com.model.creative.launcher.notificationbadge.badge.BadgeInfo;
import com.model.creative.launcher.notificationbadge.badge.BadgeRenderer;

/**
 * An icon on the home screen, in the dock or in a folder: the item's icon over its label, with
 * a shadow under the label, a badge and a long press that starts a drag.
 */
public class BubbleTextView extends TextView implements IconCache.ReapplyItemInfo {

    /** Draws the shadow of the pressed icon (the drawer's icons). */
    public interface BubbleTextShadowHandler {
        void setPressedIcon(BubbleTextView icon, Bitmap background);
    }

    private static final Property<BubbleTextView, Float> BADGE_SCALE_PROPERTY
            = new Property<BubbleTextView, Float>(Float.TYPE, "badgeScale") {
        @Override
        public Float get(BubbleTextView object) {
            return object.mBadgeScale;
        }

        @Override
        public void set(BubbleTextView object, Float value) {
            object.mBadgeScale = value;
            object.invalidate();
        }
    };

    static final float SHADOW_LARGE_RADIUS = 4.0f;
    static final float SHADOW_SMALL_RADIUS = 1.75f;
    static final float SHADOW_Y_OFFSET = 2.0f;
    static final int SHADOW_LARGE_COLOUR = 0xDD000000;
    static final int SHADOW_SMALL_COLOUR = 0xCC000000;

    /** The icon stays unselected-looking when pressed (the launcher's own widgets' labels). */
    public boolean mNoSelectedState = false;

    private CheckLongPressHelper mLongPressHelper;
    private IconCache.IconLoadRequest mIconLoadRequest;
    private Drawable mIcon;
    private int mIconSize;
    private boolean mShadowsEnabled = true;
    private boolean mTextVisible = true;
    private int mTextColor;
    private boolean mIsAllAppsShortcut = false;
    private boolean mCenterVertically = true;
    private boolean mDisableRelayout = false;

    private BadgeInfo mBadgeInfo;
    private BadgeRenderer mBadgeRenderer;
    private IconPalette mBadgePalette;
    private float mBadgeScale;
    private final Point mTempSpaceForBadgeOffset = new Point();
    private final Rect mTempIconBounds = new Rect();

    public BubbleTextView(Context context) {
        this(context, null, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLongPressHelper = new CheckLongPressHelper(this);
        mTextColor = getCurrentTextColor();
        mShadowsEnabled = Launcher.isFontShadows;
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setGravity(android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP);
        setTextColor(Color.WHITE);
    }

    /** Which icon size (Utilities.getIconSize) a container's icons take. */
    static int screenIdForContainer(long container) {
        if (container == -101) {
            return 3;
        } else if (container == -100) {
            return 1;
        } else if (container == -200) {
            return 2;
        }
        return 4;
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        applyFromShortcutInfo(info, iconCache, screenIdForContainer(info.container));
    }

    /**
     * Shows the item's icon at the size for the given place (1 desktop, 2 drawer, 3 dock, 4
     * folder) and its title, and keeps the item as the tag.
     */
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache, int screenId) {
        Bitmap b = iconCache != null ? info.getIcon(iconCache) : info.mIcon;
        if (b != null) {
            FastBitmapDrawable iconDrawable = Utilities.createIconDrawable(getContext(), b, screenId);
            setIcon(iconDrawable, Utilities.getIconSize(screenId, getContext()));
        }
        setText(info.title);
        setTag(info);
        setContentDescription(info.title);
        verifyHighRes();
    }

    public void applyFromAppInfo(AppInfo info) {
        FastBitmapDrawable iconDrawable = Utilities.createIconDrawable(getContext(), info.iconBitmap, 2);
        setIcon(iconDrawable, Utilities.getIconSize(2, getContext()));
        setText(info.title);
        setTag(info);
        setContentDescription(info.title);
        verifyHighRes();
    }

    /** Shows a ready-made picture as the icon, at the size of the icon now shown. */
    public void applyCompoundDrawables(BitmapDrawable icon) {
        int size = mIconSize > 0 ? mIconSize : Utilities.getIconSize(4, getContext());
        setIcon(icon, size);
    }

    /** Shows the drawable as the icon, size by size pixels. */
    public void setIcon(Drawable icon, int iconSize) {
        mIcon = icon;
        mIconSize = iconSize;
        if (mIcon != null) {
            mIcon.setBounds(0, 0, iconSize, iconSize);
        }
        setCompoundDrawables(null, mIcon, null, null);
    }

    /** The icon shown; a folder's items set theirs as the top compound drawable (Folder.createAndAddShortcut). */
    public Drawable getIcon() {
        return mIcon != null ? mIcon : getCompoundDrawables()[1];
    }

    /** Grows or shrinks the icon by the factor. */
    public void updateIconScale(float scale) {
        if (mIcon != null) {
            int size = (int) (mIconSize * scale);
            mIcon.setBounds(0, 0, size, size);
            setCompoundDrawables(null, mIcon, null, null);
        }
    }

    /**
     * Keeps the room of an icon (scaled) without drawing one: the label of a folder sits under
     * the folder's preview.
     */
    public void setIconInvisible(float scale, int container) {
        int size = (int) (Utilities.getIconSize(screenIdForContainer(container), getContext()) * scale);
        setInvisibleIcon(size);
    }

    /** Like setIconInvisible, with the icon size of the grid. */
    public void setIconInvisibleByRowAndColumn(int container) {
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        setInvisibleIcon(container == -101 ? grid.hotseatIconSizePx : grid.iconSizePx);
    }

    private void setInvisibleIcon(int size) {
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        setIcon(d, size);
    }

    /** Sets the gap between the icon and its label from the grid: half its edge margin. */
    public void setDrawablePadding(DeviceProfile grid) {
        setCompoundDrawablePadding(grid.edgeMarginPx / 2);
    }

    /** The padding above the icon stays as set; the icon and label are no longer centred. */
    public void resetCompoundPaddingTop() {
        mCenterVertically = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCenterVertically && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                && mIcon != null) {
            // Centre the icon and the label in the cell
            int height = MeasureSpec.getSize(heightMeasureSpec);
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            int textHeight = mTextVisible ? (int) Math.ceil(fm.bottom - fm.top) : 0;
            int content = mIcon.getBounds().height() + getCompoundDrawablePadding() + textHeight;
            int top = Math.max(0, (height - content) / 2);
            if (top != getPaddingTop()) {
                // A folder's name: the folder moves its preview down with it (FolderIcon.setPadding)
                (getParent() instanceof FolderIcon ? (android.view.View) getParent() : this)
                        .setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isAllAppsShortcut() {
        return mIsAllAppsShortcut;
    }

    /** Marks the icon as the dock's button for the app drawer, which shows the given icon. */
    public void setAllAppsShortcut(Drawable icon, boolean allAppsShortcut) {
        mIsAllAppsShortcut = allAppsShortcut;
        if (allAppsShortcut && icon != null) {
            setIcon(icon, mIconSize > 0 ? mIconSize : Utilities.getIconSize(3, getContext()));
        }
    }

    /** Shows or hides the label; the room of the label stays. */
    public void setTextVisibility(boolean visible) {
        mTextVisible = visible;
        super.setTextColor(visible ? mTextColor : Color.TRANSPARENT);
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        super.setTextColor(mTextVisible ? color : Color.TRANSPARENT);
    }

    public void setShadowsEnabled(boolean enabled) {
        mShadowsEnabled = enabled;
        getPaint().clearShadowLayer();
        invalidate();
    }

    /**
     * Shortens src one character at a time until it is narrower than rectWidth; a shortened
     * string ends with "..".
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
                if (!isChecked) {
                    temp += "..";
                }
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /** Shows the item's badge (the count of its notifications), animated when asked. */
    public void applyBadgeState(ItemInfo itemInfo, boolean animate) {
        if (getIcon() instanceof FastBitmapDrawable) {
            Launcher launcher = Launcher.getLauncher(getContext());
            boolean wasBadged = mBadgeInfo != null;
            mBadgeInfo = launcher.getBadgeDataProvider().getBadgeInfoForItem(itemInfo);
            boolean isBadged = mBadgeInfo != null;
            float newBadgeScale = isBadged ? 1 : 0;
            mBadgeRenderer = launcher.getDeviceProfile().mBadgeRenderer;
            if (wasBadged || isBadged) {
                mBadgePalette = IconPalette.getBadgePalette(getResources());
                if (mBadgePalette == null) {
                    mBadgePalette = ((FastBitmapDrawable) getIcon()).getIconPalette();
                }
                if (animate && (isBadged ^ wasBadged) && isShown()) {
                    ObjectAnimator.ofFloat(this, BADGE_SCALE_PROPERTY, newBadgeScale).start();
                } else {
                    mBadgeScale = newBadgeScale;
                    invalidate();
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mShadowsEnabled || !mTextVisible) {
            getPaint().clearShadowLayer();
            super.draw(canvas);
            drawBadgeIfNecessary(canvas);
            return;
        }

        // We enhance the shadow by drawing the shadow twice
        getPaint().setShadowLayer(SHADOW_LARGE_RADIUS, 0.0f, SHADOW_Y_OFFSET, SHADOW_LARGE_COLOUR);
        super.draw(canvas);
        canvas.save();
        canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(),
                getScrollX() + getWidth(),
                getScrollY() + getHeight(), Region.Op.INTERSECT);
        getPaint().setShadowLayer(SHADOW_SMALL_RADIUS, 0.0f, 0.0f, SHADOW_SMALL_COLOUR);
        super.draw(canvas);
        canvas.restore();
        drawBadgeIfNecessary(canvas);
    }

    private void drawBadgeIfNecessary(Canvas canvas) {
        if ((mBadgeInfo != null || mBadgeScale > 0) && mBadgeRenderer != null && getIcon() != null) {
            Rect iconBounds = mTempIconBounds;
            int size = getIcon().getBounds().width();
            int top = getPaddingTop();
            iconBounds.set((getWidth() - size) / 2, top, (getWidth() - size) / 2 + size, top + size);
            mTempSpaceForBadgeOffset.set((getWidth() - size) / 2, getPaddingTop());
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            canvas.translate(scrollX, scrollY);
            mBadgeRenderer.draw(canvas, mBadgePalette, mBadgeInfo, iconBounds, mBadgeScale,
                    mTempSpaceForBadgeOffset);
            canvas.translate(-scrollX, -scrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Call the superclass onTouchEvent first, because sometimes it changes the state to
        // isPressed() on an ACTION_UP
        boolean result = super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLongPressHelper.postCheckForLongPress();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mLongPressHelper.cancelLongPress();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isInside(event.getX(), event.getY())) {
                    mLongPressHelper.cancelLongPress();
                }
                break;
        }
        return result;
    }

    private boolean isInside(float x, float y) {
        final float slop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return x >= -slop && y >= -slop && x < getWidth() + slop && y < getHeight() + slop;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        mLongPressHelper.cancelLongPress();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mNoSelectedState) {
            return;
        }
        if (isPressed()) {
            setAlpha(0.6f);
        } else {
            setAlpha(1f);
        }
    }

    /** Asks the icon cache for the full icon when the item shows a low-resolution one. */
    public void verifyHighRes() {
        if (mIconLoadRequest != null) {
            mIconLoadRequest.cancel();
            mIconLoadRequest = null;
        }
        if (getTag() instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) getTag();
            if (info.usingLowResIcon) {
                mIconLoadRequest = LauncherAppState.getInstance(getContext()).getIconCache()
                        .updateIconInBackground(this, info);
            }
        } else if (getTag() instanceof AppInfo) {
            AppInfo info = (AppInfo) getTag();
            if (info.usingLowResIcon) {
                mIconLoadRequest = LauncherAppState.getInstance(getContext()).getIconCache()
                        .updateIconInBackground(this, info);
            }
        }
    }

    @Override
    public void reapplyItemInfo(ItemInfo info) {
        if (getTag() == info) {
            mIconLoadRequest = null;
            mDisableRelayout = true;
            if (info instanceof AppInfo) {
                applyFromAppInfo((AppInfo) info);
            } else if (info instanceof ShortcutInfo) {
                applyFromShortcutInfo((ShortcutInfo) info,
                        LauncherAppState.getInstance(getContext()).getIconCache());
            }
            mDisableRelayout = false;
        }
    }

    @Override
    public void requestLayout() {
        if (!mDisableRelayout) {
            super.requestLayout();
        }
    }
}
