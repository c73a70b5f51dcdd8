/*
 * A launcher widget host view that draws a shortcut-style label in its bottom grid row and a
 * content container above it, and sizes both from the widget's cell spans. The constructor stores
 * the Launcher, inflates a layout into this view, takes the first child as the label, gives it a
 * placeholder ShortcutInfo and styles its text from the desktop settings. When blurDrawable is
 * non-null, attach makes this view the drawable's offset target and detach clears it. Layout
 * pushes the container's drag-layer position into the drawable, and update pushes only X.
 * onMeasure splits the height by the vertical span for the label and sizes the container from the
 * label icon's bounds.
 */
package app.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.DeviceProfile;
import com.model.creative.launcher.DragLayer;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherKKWidgetHostView;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ShortcutAndWidgetContainer;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.widget.OSWidgetContainer;

public class BaseWidget extends LauncherKKWidgetHostView {

    protected OSWidgetContainer widgetContainer;
    protected BubbleTextView label;
    public Launcher launcher;
    protected Context context;
    protected boolean nightMode;
    protected BlurDrawable blurDrawable;

    /**
     * Fallback spans for onMeasure, used only when both are positive and no
     * CellLayout.LayoutParams is found in this view or its parents.
     */
    public int cellHSpan;
    public int cellVSpan;

    public BaseWidget(Context context) {
        super(context, null);

        // The cast throws ClassCastException unless the context is a Launcher, and it has to
        // happen before init, which uses launcher to build the shortcut's component.
        launcher = (Launcher) context;
        this.context = context;
        init();
    }

    protected void init(){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as the root makes the layout's first child the label that is
        // read next.
        inflater.inflate(2131558818, this);

        label = (BubbleTextView) getChildAt(0);
        label.setVisibility(VISIBLE);

        widgetContainer = (OSWidgetContainer) findViewById(R.id.widget_container);

        ShortcutInfo info = new ShortcutInfo();

        info.title = getTitle();
        int width = Utilities.sIconTextureWidth;
        int height = Utilities.sIconTextureHeight;
        // A blank icon at the shared icon texture size, or 1x1 when that width is not positive,
        // because createBitmap rejects a zero width.
        info.mIcon = width > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444) : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        info.intent = new Intent(Intent.ACTION_MAIN);
        info.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        info.intent.setComponent(new ComponentName(launcher, LauncherSetting.class.getName()));
        // Placed on the desktop
        info.container = -100L;

        label.setTag(info);
        // The label keeps the info as its tag and takes its title and icon from it.
        label.applyFromShortcutInfo(info, null, 1);

        applyLabelStyle(getContext());
    }

    /**
     * Text is hidden when the hide-label preference is on or the icon scale is 1.3 or more (1.3
     * hides, 1.25 shows). Otherwise the setting colour and shadow are applied, and the hidden
     * branch leaves both untouched.
     */
    public final void applyLabelStyle(Context context){
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        boolean hide = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_hide_icon_label", false);

        if (hide || SettingData.getDesktopIconScale(context) >= 1.3f) {
            label.setTextVisibility(false);
        } else {
            label.setTextColor(SettingData.getDesktopIconLabelColor(context));
            label.setShadowsEnabled(SettingData.getDesktopEnableFontShadows(context));
        }
    }

    public String getTitle() {
        return "Basic Widget";
    }

    /**
     * Caches the setting in nightMode; onAttachedToWindow calls this on each attach.
     */
    public void updateNightMode(){
        nightMode = SettingData.getNightModeEnable(launcher);
    }

    public void onUpdateWidget(){

    }

    /**
     * Hook for widgets that tick (clocks); they stop their repeating posts here. It does nothing here.
     */
    public void stopUpdates(){

    }

    /**
     * Hook for widgets whose cell size changed; they size their pages again here. It does nothing here.
     */
    public void updateAppWidgetSize(){

    }

    /**
     * Hook for widgets that host other widgets; they let go of them here. It does nothing here.
     */
    public void releaseChildren(){

    }

    /**
     * Moves the blur sample horizontally to the container's X in the drag layer. It does nothing
     * unless blur and container exist and the direct parent is a ShortcutAndWidgetContainer.
     */
    public final void update(){
        if (blurDrawable != null && null != widgetContainer && getParent() instanceof ShortcutAndWidgetContainer && launcher != null) {
            int[] coords = new int[2];
            DragLayer dragLayer = launcher.getDragLayer();
            Utilities.getDescendantCoordRelativeToParent(widgetContainer, dragLayer, coords, false);
            blurDrawable.setPositionX(coords[0]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateNightMode();

        // The detach path stops listening and nulls mOffsetUpdate, so the drawable holds this view
        // only while it is attached.
        if (blurDrawable != null) {
            blurDrawable.startListening();
            blurDrawable.mOffsetUpdate = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (blurDrawable != null) {
            blurDrawable.stopListening();
            blurDrawable.mOffsetUpdate = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // After each layout both coordinates are refreshed, so the blurred backdrop lines up with
        // the container's current position in the drag layer.
        if (null != widgetContainer && blurDrawable != null && launcher != null) {
            DragLayer dragLayer = launcher.getDragLayer();
            int[] coords = new int[2];
            Utilities.getDescendantCoordRelativeToParent(widgetContainer, dragLayer, coords, false);
            blurDrawable.setPositionX(coords[0]);
            blurDrawable.setPositionY(coords[1]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widgetWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widgetHeight = MeasureSpec.getSize(heightMeasureSpec);

        LauncherAppState app = LauncherAppState.getInstanceNoCreate();
        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
        DeviceProfile pref = app.getDynamicGrid().getDeviceProfile();

        // A height of 0 falls back to two cell heights, e.g. cellHeightPx 200 gives 400.
        if (widgetHeight == 0) widgetHeight = 2 * grid.cellHeightPx;
        setMeasuredDimension(widgetWidth, widgetHeight);
        // The label's text height is capped at one cell height.
        int labelTextHeight = Math.min(getMeasuredHeight(), grid.cellHeightPx);

        FrameLayout.LayoutParams labelLp = (FrameLayout.LayoutParams) label.getLayoutParams();

        ViewGroup.LayoutParams params = getLayoutParams();

        // Walk up a few parents to find the cell layout params holding the spans
        View layout = this;
        // Checks this view's params, then each parent's, moving up at most six levels and stopping
        // early at a null parent.
        for (int id = 0; id < 6 && !(params instanceof CellLayout.LayoutParams); id++) {
            layout = (ViewGroup) layout.getParent();
            if (layout == null) {
                break;
            }
            params = layout.getLayoutParams();
        }

        // The default is 2 columns by 4 rows. Positive fields replace it, and CellLayout params,
        // when found, replace both.
        int cellVSpan = 4;
        int cellHSpan = 2;
        if (this.cellHSpan > 0 && this.cellVSpan > 0) {
            cellHSpan = this.cellHSpan;
            cellVSpan = this.cellVSpan;
        }

        if (params instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams cellLayoutParams = (CellLayout.LayoutParams) params;
            cellVSpan = cellLayoutParams.cellVSpan;
            cellHSpan = cellLayoutParams.cellHSpan;
        }

        labelLp.width = widgetWidth;
        // The label spans the full width and one row of height, e.g. 800 tall with 4 rows gives
        // 200.
        labelLp.height = widgetHeight / cellVSpan;
        labelLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // Centres the text in the label row, e.g. a 200 row with 150 of text gives 25 top padding;
        // a negative result clamps to 0.
        int padding = Math.max(0, (labelLp.height - labelTextHeight) / 2);
        int labelPaddingHorizontal = (int) (pref.edgeMarginPx / 2f);

        // Pins the label to the bottom row, e.g. 800 - 200 = 600. The top padding is subtracted
        // because FrameLayout margins start inside the padding.
        labelLp.topMargin = Math.max(0, widgetHeight - labelLp.height) - getPaddingTop();
        label.setPadding(labelPaddingHorizontal, padding, labelPaddingHorizontal, 0);
        label.resetCompoundPaddingTop();

        int labelWidthMeasureSpec = MeasureSpec.makeMeasureSpec(labelLp.width, MeasureSpec.EXACTLY);
        int labelHeightMeasureSpec = MeasureSpec.makeMeasureSpec(labelLp.height, MeasureSpec.EXACTLY);
        // The label is measured exactly at the row size, replacing what super.onMeasure gave it.
        label.measure(labelWidthMeasureSpec, labelHeightMeasureSpec);

        if (widgetContainer != null) {
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) widgetContainer.getLayoutParams();

            Drawable drawable = label.getIcon();
            Rect bound = drawable.getBounds();

            // col_diff is the row height minus the icon width, and mrg_diff is one column's width
            // minus the icon width. With row 200, icon 150, widget 800x600 and 2 columns: col_diff
            // 50 gives height 750, and mrg_diff 300 - 150 = 150 gives width 600 - 135 = 465.
            int col_diff = labelLp.height - bound.width();
            int mrg_diff = labelLp.width / cellHSpan - bound.width();
            contentLayoutParams.height = widgetHeight - col_diff;
            contentLayoutParams.width = (int) (widgetWidth - mrg_diff * 0.9f);
            contentLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // The container's top lines up with the label's text padding, again measured inside
            // this view's padding.
            contentLayoutParams.topMargin = padding - getPaddingTop();

            int contentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentLayoutParams.width, MeasureSpec.EXACTLY);
            int contentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentLayoutParams.height, MeasureSpec.EXACTLY);
            widgetContainer.measure(contentWidthMeasureSpec, contentHeightMeasureSpec);
        }
    }

}
