/*
 * Builds and shows a popup menu of actions for a long-pressed launcher item. The static
 * create*Item factories each check the item's intent, container, page, parent view and launcher
 * flags, and return a QuickActionItem holding an action id, icon and label, or null when the
 * action does not apply. A QuickAction instance inflates the popup content. Callers then set any
 * color filter, add rows with addItem, and position the popup around the anchor rectangle with
 * show. Clicks, the back key and touches outside the content go through onClick, onKey and
 * onTouch, which dismiss the popup and report an action id to the onActionListener; cancel reports
 * 100.
 */
package com.model.creative.launcher.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.model.creative.launcher.FolderPagedView;
import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.Workspace;
import com.model.creative.launcher.blur.LauncherRootBlurView;
import com.model.creative.launcher.setting.data.SettingData;

public final class QuickAction implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {

    /**
     * Reused by onTouch for every hit test, so no new Rect is allocated per touch event.
     */
    private final Rect mScrollRect = new Rect();
    private final LayoutInflater mInflater;
    final Context mContext;
    protected ViewGroup mContentView;
    PopupWindow mPopupWindow;
    /**
     * Stays true until addItem inflates and attaches at least one row; a row that fails with
     * OutOfMemoryError leaves it unchanged.
     */
    public boolean isEmpty = true;
    /**
     * Read once from the night-mode setting; it picks divider, text, icon-filter and background
     * colors for rows added afterwards.
     */
    public boolean isDark = false;
    /**
     * Written by show: true when the popup sits above the anchor, false when it sits below or is
     * centred on it. It selects the popup animation.
     */
    public boolean onTop = true;
    public boolean isShortcutInfo = true;
    private LauncherRootBlurView mBlurView;
    private int mScreenHeight;
    private int mScreenWidth;
    private LinearLayout mItemGroup;
    private View mPView;
    private onActionListener mListener;
    /**
     * Opaque to this class; it is handed back unchanged to the listener with every action.
     */
    private Object mTarget;
    /**
     * The anchor rectangle that show uses for every x and y calculation; the anchor view itself is
     * used only as the parent for showAtLocation.
     */
    private Rect mAnchor;
    /**
     * Stays 0 when the device profile is absent, and addItem then keeps the layout's own text
     * size.
     */
    private float mTextSize;
    private ColorFilter mColorFilter;

    /**
     * The anchor view must be non-null because its tag is read at once. The screen size is
     * captured here only once, so a later rotation is not reflected in show.
     */
    public QuickAction(final Context ctx, Object target, Rect rect, View anchor, onActionListener listener) {
        mListener = listener;
        mAnchor = rect;
        mContext = ctx;
        mTarget = target;
        mPView = anchor;
        this.isDark = SettingData.getNightModeEnable(ctx);
        this.isShortcutInfo = this.mPView.getTag() instanceof ShortcutInfo;

        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();
        mInflater = LayoutInflater.from(ctx);
        mContentView = (ViewGroup) mInflater.inflate(2131558901, null);
        mContentView.setOnKeyListener(this);
        mContentView.setOnTouchListener(this);

        // Applies the stable-layout and fullscreen flags to the popup content when the desktop
        // hides the notification bar.
        if (SettingData.getDesktopHideNotificationBar(ctx) && Build.VERSION.SDK_INT >= 19) {
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        mPopupWindow = new PopupWindow(mContentView);
        mItemGroup = mContentView.findViewById(R.id.quickaction_item_group);
        Resources resource = ctx.getResources();
        resource.getDimensionPixelOffset(2131165933);
        resource.getDimensionPixelOffset(2131165934);

        // The app state must already exist, because the result is dereferenced without a null
        // check.
        LauncherAppState app = LauncherAppState.getInstanceNoCreate();
        if (app.getDynamicGrid() != null) {
            mTextSize = app.getDynamicGrid().getDeviceProfile().desktopTextSize;
        }

    }

    /**
     * Offers the same add-to-home item in two cases: a shortcut inside an open folder flagged
     * isOSAppLibraryFolder, or a shortcut whose container is -201. Anything else yields null.
     */
    public static QuickActionItem createAddToHomeScreenItem(Workspace workspace, ItemInfo info) {
        boolean isShortcutInfo = info instanceof ShortcutInfo;
        if (isShortcutInfo && workspace.getOpenFolder() != null && workspace.getOpenFolder().isOSAppLibraryFolder) {
            return new QuickActionItem(119, 2131232556, 2131887608);
        }
        if (isShortcutInfo && info.container == -201L) {
            return new QuickActionItem(119, 2131232556, 2131887608);
        }
        return null;
    }

    /**
     * The three getParent calls require the view to be nested at least three levels deep. Deep
     * shortcuts are detected by searching the intent's string form. With IS_IOS_LAUNCHER set, a
     * component item on container -100 at page index 3 gets id 115; at index 0 or 1 it gets null.
     */
    public static QuickActionItem createAddToScreenOneItem(Workspace workspace, View view, ItemInfo info) {
        Intent intent = info.getIntent();
        if (null != intent && intent.toString().contains("com.model.creative.launcher.DEEP_SHORTCUT")) {
            return null;
        }

        if ((view.getParent().getParent().getParent() instanceof FolderPagedView) && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        if (Utilities.IS_IOS_LAUNCHER && null != intent && null != intent.getComponent() && info.container == -100L && workspace.getPageIndexForScreenId(info.screenId) != 0
                && workspace.getPageIndexForScreenId(info.screenId) != 1) {
            return new QuickActionItem(115, 2131232564, 2131887567);
        }
        return null;
    }

    /**
     * Uses exactly the same conditions as createAddToScreenOneItem and differs only in the
     * returned id, icon and label (116).
     */
    public static QuickActionItem createAddToScreenTwoItem(Workspace workspace, View view, ItemInfo info) {
        Intent intent = info.getIntent();
        if (null != intent && intent.toString().contains("com.model.creative.launcher.DEEP_SHORTCUT")) {
            return null;
        }

        if ((view.getParent().getParent().getParent() instanceof FolderPagedView) && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        if (Utilities.IS_IOS_LAUNCHER && null != intent && null != intent.getComponent() && info.container == -100L && workspace.getPageIndexForScreenId(info.screenId) != 0
                && workspace.getPageIndexForScreenId(info.screenId) != 1) {
            return new QuickActionItem(116, 2131232565, 2131887568);
        }
        return null;

    }

    /**
     * Complements the two methods above. Under IS_IOS_LAUNCHER, a workspace component item on page
     * index 0 or 1 gets this 117 item, while items on other pages get the 115 and 116 items
     * instead.
     */
    public static QuickActionItem createAddToScreenLastItem(Workspace workspace, View view, ItemInfo info) {
        Intent intent = info.getIntent();
        if (null != intent && intent.toString().contains("com.model.creative.launcher.DEEP_SHORTCUT")) {
            return null;
        }

        if ((view.getParent().getParent().getParent() instanceof FolderPagedView) && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        if (Utilities.IS_IOS_LAUNCHER && null != intent && null != intent.getComponent() && info.container == -100L
                && (workspace.getPageIndexForScreenId(info.screenId) == 0 || workspace.getPageIndexForScreenId(info.screenId) == 1)) {
            return new QuickActionItem(117, 2131232563, 2131887566);
        }
        return null;
    }

    /**
     * Returns the edit item for anything except deep shortcuts, and except views inside a
     * FolderPagedView when either launcher flag is set.
     */
    public static QuickActionItem createEditIconItem(View view, ItemInfo info) {
        Intent intent = info.getIntent();
        if (null != intent && intent.toString().contains("com.model.creative.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if ((view.getParent().getParent().getParent() instanceof FolderPagedView) && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        return new QuickActionItem(105, 2131232559, 2131887610);
    }

    /**
     * The launch-activity check only runs when DISABLE_ALL_APPS is set. It compares the item's
     * component with the package's launch intent; for example, if both resolve to the same
     * activity, null is returned.
     */
    public static QuickActionItem createRemoveItem(Launcher launcher, View view, ItemInfo info) {
        if (LauncherApplication.DISABLE_ALL_APPS && info instanceof com.model.creative.launcher.ShortcutInfo && info.getIntent() != null && info.getIntent().getComponent() != null) {
            // No remove action for an app's main launch activity when all apps is disabled
            ComponentName packgeName = info.getIntent().getComponent();
            PackageManager pm = launcher.getPackageManager();
            Intent i = pm.getLaunchIntentForPackage(packgeName.getPackageName());
            if (i != null && packgeName.equals(i.getComponent())) {
                return null;
            }
        }
        Intent intent = info.getIntent();

        // Inside a FolderPagedView under either launcher flag, removal is offered only with
        // IS_OS14_LAUNCHER and an open folder that is not isOSAppLibraryFolder.
        if ((view.getParent().getParent().getParent() instanceof FolderPagedView) && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            if (Utilities.IS_OS14_LAUNCHER && launcher.mWorkspace.getOpenFolder() != null && !launcher.mWorkspace.getOpenFolder().isOSAppLibraryFolder) {
                return new QuickActionItem(102, 2131232566, 2131887621);
            }
            return null;
        }

        if (null != intent && intent.toString().contains("com.model.creative.launcher.DEEP_SHORTCUT")) {
            return new QuickActionItem(102, 2131232566, 2131887621);
        }

        // Outside folders, any item that has an intent gets id 102; an item without an intent gets
        // null.
        if (null != intent) {
            return new QuickActionItem(102, 2131232566, 2131887621);
        }

        return null;

    }

    /**
     * Hide is offered only under IS_IOS_LAUNCHER or IS_OS14_LAUNCHER, and never for deep shortcuts
     * or items that Workspace.isUriShortcut reports as URI shortcuts.
     */
    public static QuickActionItem createHideItem(Launcher launcher, ItemInfo info) {
        Intent intent = info.getIntent();
        if (null != intent && intent.toString().contains("com.model.creative.launcher.DEEP_SHORTCUT")) {
            return null;
        }

        if (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER) {
            boolean isUriShortcut = Workspace.isUriShortcut(launcher, info);
            if (isUriShortcut) {
                return null;
            }
            return new QuickActionItem(114, 2131232561, 2131887618);
        }
        return null;
    }

    /**
     * Every item that is neither a deep shortcut nor a URI shortcut gets id 103, whatever the
     * launcher flags.
     */
    public static QuickActionItem createUninstallItem(Launcher launcher, ItemInfo info) {
        Intent intent = info.getIntent();
        boolean isUriShortcut = Workspace.isUriShortcut(launcher, info);
        if (intent != null && intent.toString().contains("com.model.creative.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if (!isUriShortcut) {
            return new QuickActionItem(103, 2131232572, 2131887626);
        }
        return null;
    }

    /**
     * Same exclusions as createEditIconItem: no deep shortcuts, and no folder-page views under
     * either launcher flag.
     */
    public static QuickActionItem createGestureItem(View view, ItemInfo info) {
        Intent intent = info.getIntent();
        if (null != intent && intent.toString().contains("com.model.creative.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if ((view.getParent().getParent().getParent() instanceof FolderPagedView) && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        return new QuickActionItem(107, 2131232560, 2131887617);
    }

    /**
     * Only the first eight entries of PARALLEL_SPACE_PKGS are compared, so the array must hold at
     * least eight. A shortcut whose component package matches one of them gets id 113.
     */
    public static QuickActionItem createAttentionItem(ItemInfo tag) {
        if (tag instanceof com.model.creative.launcher.ShortcutInfo) {
            com.model.creative.launcher.ShortcutInfo shortcutInfo = (com.model.creative.launcher.ShortcutInfo) tag;
            if (shortcutInfo.intent != null && shortcutInfo.intent.getComponent() != null) {
                for (int i = 0; i < 8; i++) {
                    if (Launcher.PARALLEL_SPACE_PKGS[i].equals(shortcutInfo.intent.getComponent().getPackageName())) {
                        return new QuickActionItem(113, 2131232558, 2131887163);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returned for deep shortcuts, whatever isUriShortcut says, and for any item that is not a URI
     * shortcut.
     */
    public static QuickActionItem createAppInfoItem(Launcher launcher, ItemInfo info) {
        Intent intent = info.getIntent();
        boolean isUriShortcut = Workspace.isUriShortcut(launcher, info);
        if ((intent != null && intent.toString().contains(("com.model.creative.launcher.DEEP_SHORTCUT"))) || !isUriShortcut) {
            return new QuickActionItem(101, 2131232557, 2131887619);
        }
        return null;
    }

    /**
     * The stored view decides two things: cancel removes the workspace blur only when one was
     * stored, and dismiss clears its mDragViewWeak.
     */
    public final void addBlurView(LauncherRootBlurView blurView) {
        this.mBlurView = blurView;
    }

    /**
     * The row's text view is tagged with the action id so onClick can recover it. The current
     * mColorFilter is applied when the row is built, so setColorFilter must be called before
     * addItem to affect the icon.
     */
    public final void addItem(int id, int drawableRes, int stringRes) {
        try {
            ViewGroup item = (ViewGroup) mInflater.inflate(2131558902, mItemGroup, false);
            TextView text = item.findViewById(R.id.quickaction_text);
            text.setTag(id);
            text.setFocusable(true);
            View divider = item.findViewById(R.id.quickaction_tem_divider);
            Context context = mContext;
            // Dark mode and light mode use two different divider color resources; a row layout
            // without a divider is left as is.
            if (divider != null) {
                divider.setBackgroundColor(isDark ? context.getResources().getColor(2131100092) : context.getResources().getColor(2131100093));
            }

            Drawable drawable = context.getResources().getDrawable(drawableRes);
            if (mColorFilter != null) {
                drawable.setColorFilter(mColorFilter);
            } else {
                // Clear any color filter left on the drawable
                drawable.setColorFilter(null);
            }
            text.setText(stringRes);

            // The size is treated as sp. For example, a desktopTextSize of 12 gives 12sp labels
            // matching the desktop icon text.
            if (mTextSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            }

            // Id 103, the one createUninstallItem returns, is always drawn red. Other rows turn
            // white only in dark mode and otherwise keep the layout color.
            if (id == 103) {
                text.setTextColor(0xFFFF0000);
            } else {
                if (isDark) {
                    text.setTextColor(0xFFFFFFFF);
                }
            }
            // When the text sits inside a RelativeLayout row, the whole row takes the click;
            // onClick then finds the text view again to read its tag.
            if (text.getParent() != null && text.getParent() instanceof RelativeLayout) {
                ((RelativeLayout) text.getParent()).setOnClickListener(this);
            } else {
                text.setOnClickListener(this);
            }
            item.findViewById(R.id.quickaction_item_icon).setBackgroundDrawable(drawable);
            mItemGroup.addView(item);
            isEmpty = false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * The blur cleanup runs only under IS_IOS_LAUNCHER with a Launcher context. The
     * "is_folder_blur" preference chooses folder blur removal over workspace blur removal. Action
     * 100 goes to the listener even when the popup was not showing.
     */
    public final void cancel() {
        dismiss();
        if (Utilities.IS_IOS_LAUNCHER && mContext instanceof Launcher) {
            Launcher launcher = ((Launcher) mContext);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            boolean mFolderBgNeedBlur = prefs.getBoolean("is_folder_blur", false);
            if (mFolderBgNeedBlur) {
                launcher.removeBlurFolder();
            } else if (mBlurView != null) {
                launcher.removeBlurWorkspace();
            }
        }
        if (mListener != null) {
            mListener.onActionClick(100, mPView, mTarget);
        }
    }

    /**
     * Returns at once when not showing. The window itself closes 50 ms later on the content view's
     * message queue, so isShowing still reports true during that delay.
     */
    public final void dismiss() {
        if (!isShowing()) {
            return;
        }
        if (mBlurView != null) {
            ((LauncherRootBlurView) mBlurView).mDragViewWeak = null;
        }
        mContentView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPopupWindow.dismiss();
            }
        }, 50L);
    }

    public final LauncherRootBlurView getBlurView() {
        return this.mBlurView;
    }

    public final ColorFilter getColorFilter() {
        return mColorFilter;
    }

    public final boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Dismisses before notifying, so the listener runs while the popup is closing. A view whose
     * tag is not an Integer triggers no callback.
     */
    @Override
    public final void onClick(View v) {
        dismiss();
        View view = (v instanceof RelativeLayout) ? (TextView) v.findViewById(R.id.quickaction_text) : v;
        Object objectTag = view.getTag();
        if (objectTag != null && objectTag instanceof Integer) {
            int action = ((Integer) objectTag).intValue();
            if (mListener != null) {
                mListener.onActionClick(action, mPView, mTarget);
            }
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Value 0 is KeyEvent.ACTION_DOWN; it is skipped so the back key acts on release only,
        // once per press.
        if (event.getAction() == 0) {
            return false;
        }

        // Back is consumed even when the popup is no longer showing, so it does not reach other
        // handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing()) {
                cancel();
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Value 1 is MotionEvent.ACTION_UP. A release outside the content's hit rectangle cancels
        // the popup, the same way back does.
        if (event.getAction() == 1) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            mContentView.getHitRect(this.mScrollRect);
            if (isShowing() && !this.mScrollRect.contains(x, y)) {
                cancel();
                return true;
            }
        }
        return false;
    }

    /**
     * Under either launcher flag the argument is ignored: icons are tinted white in dark mode and
     * black otherwise, using SRC_IN. Elsewhere -1 removes the filter, and any other color is laid
     * over the icon with SRC_ATOP.
     */
    public final void setColorFilter(int color) {
        if (Utilities.IS_OS14_LAUNCHER || Utilities.IS_IOS_LAUNCHER) {
            int iconColor = isDark ? Color.WHITE : Color.BLACK;
            mColorFilter = new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        } else {
            if (color == -1) {
                mColorFilter = null;
            } else {
                mColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }


    /**
     * Replaces the filter as given; null makes later addItem calls clear any filter on their
     * icons.
     */
    public final void setColorFilter(ColorFilter colorFilter) {
        mColorFilter = colorFilter;
    }

    /**
     * Rows and the filter must be in place before this call, because the content is measured here.
     * A popup that is already showing is dismissed first, but that close is itself delayed by 50
     * ms.
     */
    public final void show() {
        if (isShowing()) {
            dismiss();
        }
        if (mContentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Focus is enabled 200 ms after the show request, and update applies that change to the
        // window that is already open.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.setFocusable(true);
                mPopupWindow.update();

            }

        }, 200);

        // Under IS_IOS_LAUNCHER, the workspace is told about every dismissal, including outside
        // touches handled by the window itself.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (Utilities.IS_IOS_LAUNCHER) {
                    if (mContext instanceof Launcher) {
                        ((Launcher) mContext).mWorkspace.dismissQuickAction(QuickAction.this);
                    }
                }
            }
        });

        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setFocusableInTouchMode(true);
        mContentView.setFocusable(true);
        mContentView.requestFocus();

        // The measured size drives all placement below; an empty popup measures small and is still
        // shown.
        int rootHeight = this.mContentView.getMeasuredHeight();
        int rootWidth = this.mContentView.getMeasuredWidth();
        int anchorCenterX = this.mAnchor.centerX();
        // Centres the popup on the anchor, then clamps it to the screen. For example, with width
        // 1080, popup 400 and anchor centre 1000: 800 becomes 680 because 1200 exceeds 1080. An
        // anchor centre of 100 gives -100, which is clamped to 0.
        int xPos = anchorCenterX - (rootWidth / 2);
        int gap = mScreenWidth;
        if (rootWidth > gap) {
            xPos = 0;
        }
        if (anchorCenterX + (rootWidth / 2) > gap) {
            xPos = gap - rootWidth;
        }
        if (xPos < 0) {
            xPos = 0;
        }
        int yPos;
        // An anchor taller than 80% of the screen gets the popup centred vertically on it.
        // Otherwise the popup goes above the anchor when it fits: for example, top 600 and height
        // 300 give y 300 with onTop set. A top of 200 puts the popup at the anchor's bottom
        // instead.
        if (((float) this.mAnchor.height()) / mScreenHeight > 0.8f) {
            yPos = mAnchor.centerY() - (rootHeight / 2);
            onTop = false;
        } else {
            yPos = mAnchor.top;
            if (yPos > rootHeight) {
                yPos -= rootHeight;
                onTop = true;
            } else {
                yPos = mAnchor.bottom;
                onTop = false;
            }
        }
        // Hides only the last row's divider, so no line is left under the final entry.
        if (mItemGroup.getChildCount() > 0) {
            View v = mItemGroup.getChildAt(mItemGroup.getChildCount() - 1);
            View quickaction_dividerView = v.findViewById(R.id.quickaction_tem_divider);
            if (quickaction_dividerView != null) {
                quickaction_dividerView.setVisibility(View.GONE);
            }
        }
        if (onTop) {
            mPopupWindow.setAnimationStyle(2131952033);
        } else {
            mPopupWindow.setAnimationStyle(2131952034);
        }
        // The x and y values are passed with NO_GRAVITY, so they are used as computed; mPView only
        // supplies the window token.
        mPopupWindow.showAtLocation(mPView, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Under either launcher flag the popup background is always tinted. When hasColorBg is false
     * the color is made fully opaque, and when it is true its own alpha is kept. Elsewhere only
     * dark mode is tinted, to 0xFF222222, and light mode keeps the layout background.
     */
    public final void updateBackgroundColor(boolean hasColorBg) {
        if (Utilities.IS_OS14_LAUNCHER || Utilities.IS_IOS_LAUNCHER) {
            Context context = mContext;
            Drawable drawable = context.getResources().getDrawable(2131231972);
            int popBgColorDefine = isDark ? context.getResources().getColor(2131100090) : context.getResources().getColor(2131100091);
            int popBgColor = hasColorBg ? popBgColorDefine : ColorUtils.setAlphaComponent(popBgColorDefine, 255);
            drawable.setColorFilter(popBgColor, PorterDuff.Mode.SRC_IN);
            mItemGroup.setBackgroundDrawable(drawable);
        } else {
            if (isDark) {
                Drawable drawable = mContext.getResources().getDrawable(2131231972);
                drawable.setColorFilter(0xFF222222, PorterDuff.Mode.SRC_IN);
                mItemGroup.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * viewId is the action id from a QuickActionItem, or 100 on cancel. parent is the anchor view,
     * and tag is the target passed to the constructor.
     */
    public interface onActionListener {
        void onActionClick(int viewId, View parent, Object tag);
    }

    /**
     * Holds the action id with its icon and label resources. It exposes only getters, so an item's
     * values cannot change after a factory creates it.
     */
    public static final class QuickActionItem {
        private int id;

        private int iconRes;

        private int textRes;

        QuickActionItem(int id, int icon, int text) {
            this.id = id;
            iconRes = icon;
            textRes = text;
        }

        public final int getIconRes() {
            return this.iconRes;
        }

        public final int getId() {
            return this.id;
        }

        public final int getTextRes() {
            return this.textRes;
        }
    }
}
