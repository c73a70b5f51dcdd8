/*
 * Provides the base for launcher widget host views that look like one desktop shortcut: an icon
 * with a label. The constructor inflates a layout and takes its first child as a BubbleTextView
 * label. It tags that label with an untitled ShortcutInfo whose intent opens LauncherSetting.
 * updateLabelStyle applies the desktop label preferences. onMeasure sizes the label to fill the
 * view, centres the icon area within one cell height and, on its first pass, sets the theme's icon
 * background as the icon.
 */
package com.model.creative.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.DeviceProfile;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherKKWidgetHostView;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;

public abstract class ShortcutStyleWidgetView extends LauncherKKWidgetHostView {
    /**
     * Set after the first onMeasure tries the theme icon background, even when the theme returns
     * none, so that step runs at most once per view.
     */
    private boolean iconBackgroundApplied = false;
    protected Context context;
    public BubbleTextView label;
    private DeviceProfile cachedDeviceProfile;

    public ShortcutStyleWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout's first child must be a BubbleTextView, because it is cast directly and kept
        // as the label.
        LayoutInflater.from(getContext()).inflate(2131558491, this);
        this.label = (BubbleTextView) getChildAt(0);
        ShortcutInfo shortcutInfo = new ShortcutInfo();
        shortcutInfo.title = null;
        // A blank bitmap of the icon texture size is used once that width is above zero, otherwise
        // a 1x1 bitmap, so the ShortcutInfo always has an icon.
        shortcutInfo.mIcon = Utilities.sIconTextureWidth > 0 ?
                Bitmap.createBitmap(Utilities.sIconTextureWidth, Utilities.sIconTextureHeight, Bitmap.Config.ARGB_4444) :
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        shortcutInfo.intent = new Intent(Intent.ACTION_MAIN);
        shortcutInfo.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutInfo.intent.setComponent(new ComponentName(this.context, LauncherSetting.class.getName()));
        shortcutInfo.container = -100;
        this.label.setTag(shortcutInfo);
        this.label.applyFromShortcutInfo(shortcutInfo, null, 1);
        BubbleTextView bubbleTextView = this.label;
        bubbleTextView.mNoSelectedState = true;
        updateLabelStyle(this.context);
    }

    public final void updateLabelStyle(Context context) {
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        // Text is hidden when the hide-label preference is on or the icon scale is 1.3 or more
        // (1.3 hides, 1.25 shows); the early return leaves colour and shadows unchanged.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_hide_icon_label", false) || SettingData.getDesktopIconScale(context) >= 1.3f) {
            this.label.setTextVisibility(false);
            return;
        }
        this.label.setTextVisibility(true);
        this.label.setTextColor(SettingData.getDesktopIconLabelColor(context));
        this.label.setShadowsEnabled(SettingData.getDesktopEnableFontShadows(context));
    }

    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        final LauncherAppState instance = LauncherAppState.getInstance(getContext());
        final DeviceProfile deviceProfile = instance.getDynamicGrid().getDeviceProfile();
        final DeviceProfile deviceProfile2 = instance.getDynamicGrid().getDeviceProfile();
        // min caps the icon area at one cell height, and topPadding centres it: height 300 with
        // cellHeightPx 200 gives (300 - 200) / 2 = 50, while any height at or below the cell
        // height gives 0.
        final int min = Math.min(getMeasuredHeight(), deviceProfile.cellHeightPx);
        final ViewGroup.LayoutParams layoutParams = this.label.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        final int topPadding = (int) Math.max(0.0f, (height - min) / 2.0f);
        // Left and right padding is half of edgeMarginPx, truncated, and bottom padding is zero.
        final int sidePadding = (int) (deviceProfile2.edgeMarginPx / 2.0f);
        final String brand = Build.BRAND;
        this.label.setPadding(sidePadding, topPadding, sidePadding, 0);
        if (!this.iconBackgroundApplied) {
            // The theme's background bitmap is redrawn through Utilities.createIconBitmap and set
            // as the label icon at the size Utilities.getIconSize(1, ...) returns.
            final BitmapDrawable iconBackgroundDrawable = (BitmapDrawable) LauncherAppState.getInstanceNoCreate().getIconCache().getThemeUtil().getIconBackgroundDrawable(null);
            if (iconBackgroundDrawable != null) {
                final Bitmap bitmap = iconBackgroundDrawable.getBitmap();
                final Bitmap iconBitmap = Utilities.createIconBitmap(new BitmapDrawable(getContext().getResources(), bitmap), getContext());
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), iconBitmap);
                final int iconSize = Utilities.getIconSize(1, getContext());
                this.label.setIcon(bitmapDrawable, iconSize);
                if (cachedDeviceProfile == null) {
                    cachedDeviceProfile = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
                }
                this.label.setDrawablePadding(cachedDeviceProfile);
            }
            iconBackgroundApplied = true;
        }
        // The label's LayoutParams are changed in place above, and the label is then measured with
        // EXACTLY specs of that same width and height.
        this.label.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
    }

    /**
     * Only forwards to the superclass: it inflates nothing, leaves label and context unassigned
     * and does not call updateLabelStyle.
     */
    public ShortcutStyleWidgetView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
