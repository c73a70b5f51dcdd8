/*
 * Computes the launcher's pixel metrics (icon, label, cell, dock, folder, search-bar and
 * workspace-padding sizes) from display metrics, resources and stored settings, then pushes them
 * into the launcher's views. The resource-driven constructor does most of the work: it picks an
 * icon size, blends the label size from a list of reference profiles, sizes the dock, and calls
 * updateFromConfiguration for the orientation-dependent values, repeating that call if rows must
 * be shrunk to fit. layout(Launcher) later applies the values, using getWorkspacePadding for a
 * base rectangle that secondSetWorkspacePadding then rewrites from user margin settings. Several
 * fields are changed during layout, so results depend on the order of calls: hotseatBarHeightPx,
 * pageIndicatorHeightPx, statusBarHeightDifference and lowMarginPageIndator. The small constructor
 * only stores reference values, which the other constructor reads through its profile list.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.prefs.PrefsManager;

import com.model.creative.launcher.data.UserFonts;
import com.model.creative.launcher.graphics.IconNormalizer;
import com.model.creative.launcher.notificationbadge.badge.BadgeRenderer;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.GestureActionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * One instance holds both inputs and derived sizes; most derived fields are plain package-visible
 * values read elsewhere in the package after construction.
 */
public final class DeviceProfile
{
    /**
     * Declares no methods, so it only serves as a type for the register and unregister methods
     * below, which keep instances in mListeners.
     */
    public static interface LauncherLayoutChangeListener
    {
    }


    /**
     * All-apps grid sizes for landscape and portrait, filled in by updateFromConfiguration; the
     * portrait/landscape pairs are only computed when drawer defaults are being rebuilt.
     */
    int allAppsLandscapeGridNumCols;
    int allAppsLandscapeGridNumRows;
    int allAppsNumCols;
    int allAppsNumRows;
    int allAppsPortraitGridNumCols;
    int allAppsPortraitGridNumRows;
    /**
     * Usable screen area in px after system bars, as passed to updateFromConfiguration; row
     * fitting and all-apps column counts are measured against it.
     */
    public int availableHeightPx;
    public int availableWidthPx;
    /**
     * Full screen size in px, stored by updateFromConfiguration; the search bar width is capped by
     * widthPx.
     */
    public int heightPx;
    /**
     * Space kept under the dock in px: it copies hotseatWidthMargin in portrait on iOS-style
     * builds and is 0 in landscape, and it is multiplied by hotseatBottomMarginScale wherever it
     * is used.
     */
    public int hotseatBottomMargin;
    public float hotseatBottomMarginScale;
    /**
     * Left and right dock margin in px, taken from the workspace padding's left side in portrait
     * and 0 in landscape; layout multiplies it by hotseatWidthMarginScale.
     */
    public int hotseatWidthMargin;
    float hotseatWidthMarginScale;
    public boolean isLandscape;
    boolean isLargeTablet;
    boolean isTablet;
    /**
     * Set to true by secondSetWorkspacePadding when the label does not fit its row; layout then
     * uses 0.66 of the quarter-icon gap above the page indicator instead of the full gap.
     */
    boolean lowMarginPageIndator;
    private ArrayList<LauncherLayoutChangeListener> mListeners;
    /**
     * Amount subtracted from top paddings to reclaim a hidden notification bar: layout starts it
     * at twice edgeMarginPx, and secondSetWorkspacePadding may replace it with the full status bar
     * height.
     */
    int statusBarHeightDifference;
    public int widthPx;

    /**
     * Reference profile used only as a data point for the text-size interpolation; it copies its
     * inputs and derives nothing.
     */
    DeviceProfile(float minWidthDps, float minHeightDps, float numRows, float numColumns, 
            float iconSize, float iconTextSize, float numHotseatIcons, float hotseatIconSize)
    {
        mListeners = new ArrayList<>();
        int allAppsPageCount = AppsCustomizePagedView.ALLAPPS_PAGE_COUNTY;
        // The dock count must be odd: 5 passes, while 4 gives a remainder of 0 and throws.
        if(numHotseatIcons % 2.0F == 0.0F)
            throw new RuntimeException("All Device Profiles must have an odd number of hotseat spaces");
        this.minWidthDps = minWidthDps;
        this.minHeightDps = minHeightDps;
        this.numRows = numRows;
        this.numColumns = numColumns;
        // Folder grid bounds copy the desktop grid, with fractional values truncated toward zero.
        folderNumRows = (int)numRows;
        folderNumColumns = (int)numColumns;
        this.iconSize = iconSize;
        this.iconTextSize = iconTextSize;
        this.numHotseatIcons = numHotseatIcons;
        this.hotseatIconSize = hotseatIconSize;
    }

    /**
     * Main profile for the current display; profiles supplies the reference points for the label
     * size, and the pixel sizes passed in are handed on to updateFromConfiguration.
     */
    DeviceProfile(Context context, ArrayList<DeviceProfile> profiles, final float minWidthDps, final float minHeightDps, int widthPx, int heightPx, int availableWidthPx, int availableHeightPx, 
            Resources resources)
    {
        mListeners = new ArrayList<>();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        ArrayList deviceProfileQueries = new ArrayList();
        transposeLayoutWithOrientation = resources.getBoolean(R.bool.config_transposeLayoutWithOrientation);
        this.minWidthDps = minWidthDps;
        this.minHeightDps = minHeightDps;
        // Names this class as the component, so the widget padding looked up is the one the
        // platform applies to widgets of this package.
        ComponentName componentname = new ComponentName(context.getPackageName(), (com.model.creative.launcher.DeviceProfile.class).getName());
        try
        {
            defaultWidgetPadding = ThemeUtils.getWidgetPadding(context, componentname);
        }
        catch(NoSuchMethodError nosuchmethoderror)
        {
            defaultWidgetPadding = new Rect(0, 0, 0, 0);
        }
        edgeMarginPx = resources.getDimensionPixelSize(R.dimen.dynamic_grid_edge_margin);
        // Provisional side margin; it is replaced further down by
        // calculateWorkspacePaddingLeftRight once icon and screen sizes are known.
        desiredWorkspaceLeftRightMarginPx = edgeMarginPx * 2;
        pageIndicatorHeightPx = resources.getDimensionPixelSize(R.dimen.dynamic_grid_cell_layout_padding_top);
        hotseatPageIndicatorHeightPx = resources.getDimensionPixelSize(R.dimen.dynamic_grid_cell_layout_padding_bottom);
        // Grid sizes come from user settings, not from the reference profiles.
        numRows = SettingData.getDesktopGridRow(context);
        numColumns = SettingData.getDesktopGridColumn(context);
        folderNumRows = SettingData.getMaxFolderGridRow(context);
        folderNumColumns = SettingData.getMaxFolderGridColumn(context);
        // One launcher-model setting reads its own icon-size resource and adds 5 dp when icon
        // normalizer scaling is on.
        if(SettingData.getLauncherModel(context).equals("launcher_model_s10"))
        {
            iconSize = resources.getInteger(R.integer.s10_iconSize);
            if(IconNormalizer.getInstance(context).isScaleEnable())
                iconSize = 5F + iconSize;
        } else
        {
            iconSize = resources.getInteger(R.integer.iconSize);
            if(Utilities.IS_IOS_LAUNCHER)
                iconSize = ((float)Math.min(metrics.widthPixels, metrics.heightPixels) * 0.1611F) / metrics.density;
        }
        // One specific board name gets icons 6 dp larger on non-iOS builds.
        if(!Utilities.IS_IOS_LAUNCHER && TextUtils.equals(Build.BOARD, "bullhead"))
            iconSize = 6F + iconSize;
        // isTablet is only assigned in updateFromConfiguration, which runs further down, so here
        // it still holds its default false and this block runs on every device.
        if(!isTablet)
        {
            // A configuration orientation of 2 is the same test updateFromConfiguration uses for
            // landscape; icons lose 5 dp there.
            if(context.getResources().getConfiguration().orientation == 2)
                iconSize = iconSize - 5F;
            if(!Utilities.IS_IOS_LAUNCHER)
            {
                // Diagonal in px divided by xdpi approximates the screen size in inches: 1080×1920
                // at 400 xdpi gives about 2203 / 400 ≈ 5.51, above 5.5, so a 60 dp icon becomes
                // 67.2 dp.
                double diagonalPx = Math.sqrt(widthPx * widthPx + heightPx * heightPx);
                double xdpi = metrics.xdpi;
                if((float)(diagonalPx / xdpi) > 5.5F)
                {
                    double currentIconSize = iconSize;
                    iconSize = (float)(currentIconSize * 1.12D);
                }
            }
        }
        // From here on iconSizePx drives cell, folder, badge and all-apps sizes; it may still be
        // shrunk if the rows do not fit.
        iconSizePx = DynamicGrid.pxFromDp(iconSize, metrics);
        getLauncherIconDensity(iconSizePx);
        deviceProfileQueries.clear();
        // Each reference profile contributes its minimum width and height in dp as a point and its
        // label size as the value to blend.
        for(DeviceProfile profile : profiles)
            deviceProfileQueries.add(new DeviceProfileQuery(profile.minWidthDps, profile.minHeightDps, profile.iconTextSize));
        final PointF target = new PointF(minWidthDps, minHeightDps);
        // Sorts nearest first by Euclidean distance in dp; the difference is truncated to int, so
        // profiles less than 1 dp apart compare equal, and Collections.sort, being stable, keeps
        // their list order.
        Collections.sort(deviceProfileQueries, new Comparator() {
            @Override
            public final int compare(Object object, Object object2) {
                DeviceProfileQuery deviceProfileQuery = (DeviceProfileQuery) object;
                DeviceProfileQuery deviceProfileQuery2 = (DeviceProfileQuery) object2;
                float distance = ((float) Math.sqrt((double) (((deviceProfileQuery.dimens.x - target.x) * (deviceProfileQuery.dimens.x - target.x)) + ((deviceProfileQuery.dimens.y - target.y) * (deviceProfileQuery.dimens.y - target.y))))) - ((float) Math.sqrt((double) (((deviceProfileQuery2.dimens.x - target.x) * (deviceProfileQuery2.dimens.x - target.x)) + ((deviceProfileQuery2.dimens.y - target.y) * (deviceProfileQuery2.dimens.y - target.y)))));
                return (int) distance;
            }
        });
        // Inverse-distance weighting over the three closest profiles; an exact match wins outright
        float weightSum = 0.0F;
        float textSize = 0.0F;
        boolean exactMatch = false;
        // First pass only sums the weights of the three nearest profiles (weight 1/d⁵, so
        // distances 10 and 20 give 1e-5 and 3.125e-7, about 32 to 1); a distance of zero instead
        // takes that profile's size at once and skips the blending.
        int i = 0;
        do
        {
            if(i >= deviceProfileQueries.size())
                break;
            DeviceProfileQuery deviceProfileQuery = (DeviceProfileQuery)deviceProfileQueries.get(i);
            if((float)i < 3.0F)
            {
                float distance = (float)Math.sqrt((deviceProfileQuery.dimens.x - minWidthDps) * (deviceProfileQuery.dimens.x - minWidthDps) + (deviceProfileQuery.dimens.y - minHeightDps) * (deviceProfileQuery.dimens.y - minHeightDps));
                float weight = distance == 0.0F ? Float.POSITIVE_INFINITY : (float)(1.0D / Math.pow(distance, 5F));
                if(weight == Float.POSITIVE_INFINITY)
                {
                    textSize = deviceProfileQuery.value;
                    exactMatch = true;
                    break;
                }
                weightSum += weight;
            }
            i++;
        } while(true);
        if(!exactMatch)
        {
            // Second pass visits the same three profiles in the same order and folds each weight,
            // its label size, weightSum and the running textSize through
            // ValueHelper.mapProportion; with an empty profile list neither pass runs and textSize
            // stays 0.
            for(int j = 0; j < deviceProfileQueries.size(); j++)
            {
                DeviceProfileQuery deviceProfileQuery1 = (DeviceProfileQuery)deviceProfileQueries.get(j);
                if((float)j < 3.0F)
                {
                    float distance = (float)Math.sqrt((deviceProfileQuery1.dimens.x - minWidthDps) * (deviceProfileQuery1.dimens.x - minWidthDps) + (deviceProfileQuery1.dimens.y - minHeightDps) * (deviceProfileQuery1.dimens.y - minHeightDps));
                    float weight = distance == 0.0F ? Float.POSITIVE_INFINITY : (float)(1.0D / Math.pow(distance, 5F));
                    textSize = android.support.v4.media.ValueHelper.mapProportion(weight, deviceProfileQuery1.value, weightSum, textSize);
                }
            }
        }

        // Label size is one unit below the blended value; an empty profile list therefore gives
        // -1.
        iconTextSize = textSize - 1.0F;
        iconTextSizePx = Math.round(TypedValue.applyDimension(2, iconTextSize, metrics));
        numHotseatIcons = SettingData.getDockIconNum(context);
        // A stored default of -1 means the dock width margin has never been chosen, so this block
        // writes both the default pref and the setting; phones switch to "0" from 7 icons up and
        // tablet layouts from 8, so a 5-icon phone dock gets "1".
        if(SettingData.getDockWidthMarginDefault(context) == -1)
        {
            int iconThreshold = 7;
            // Reads the tablet flag through the application context, because this profile's own
            // isTablet has not been set yet.
            Resources appResources = LauncherApplication.getContext().getResources();
            if(appResources.getBoolean(R.bool.config_tabletLayoutDefault))
                iconThreshold = 8;
            if(numHotseatIcons >= (float)iconThreshold)
            {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_dock_width_margin_default", "0").apply();
                SettingData.setDockWidthMargin(context, "0");
            } else
            {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_dock_width_margin_default", "1").apply();
                SettingData.setDockWidthMargin(context, "1");
            }
        }
        hotsetIconSizeScale = SettingData.getDockIconSize(context);
        // Dock icon size in dp is the desktop icon size times the dock scale, while
        // defaultHotsetIconSizePx keeps the unscaled size for the label-less dock cell height.
        hotseatIconSize = iconSize * hotsetIconSizeScale;
        defaultHotsetIconSizePx = DynamicGrid.pxFromDp(iconSize, metrics);
        hotseatIconSizePx = DynamicGrid.pxFromDp(hotseatIconSize, metrics);
        // Middle dock slot: 5 columns give rank 2.
        hotseatAllAppsRank = (int)(numColumns / 2.0F);
        // First pass of the orientation-dependent values; cellWidthPx is still 0 and
        // hotseatShowSearch still false here, so the folder and dock values it sets are recomputed
        // further down.
        updateFromConfiguration(resources, widthPx, heightPx, availableWidthPx, availableHeightPx, context, false);
        searchBarSpaceMaxWidthPx = resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_space_width);
        searchBarHeightPx = resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_height);
        // Uses the field that updateFromConfiguration just stored, not the parameter of the same
        // name.
        searchBarSpaceWidthPx = Math.min(searchBarSpaceMaxWidthPx, this.widthPx);
        searchBarSpaceHeightPx = searchBarHeightPx + edgeMarginPx * 2;
        Paint paint = new Paint();
        paint.setTextSize(iconTextSizePx);
        android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        cellWidthPx = iconSizePx;
        // Cell height is the icon plus one label line rounded up: a 150 px icon with a 42.3 px
        // line gives 150 + 43 = 193.
        cellHeightPx = cellWidthPx + (int)Math.ceil(fontmetrics.bottom - fontmetrics.top);
        if(Utilities.IS_IOS_LAUNCHER)
            workSpacePaddingTopOffset = context.getResources().getDimensionPixelOffset(R.dimen.device_profile_status_bar_offset);
        // Recomputed now that iconSizePx and widthPx are known; only iOS-style builds in portrait
        // get a value that differs from the current one.
        desiredWorkspaceLeftRightMarginPx = calculateWorkspacePaddingLeftRight(context);
        // Orientation argument 1 is passed in portrait and 0 in landscape, as in every caller in
        // this class.
        Rect workspacepadding = getWorkspacePadding(!isLandscape ? 1 : 0);
        if(Utilities.IS_IOS_LAUNCHER && !PreferenceManager.getDefaultSharedPreferences(context).contains("pref_desktop_grid_row_size_default"))
        {
            // Drop rows until the icon takes no more than 76% of a row's height
            int rows = 6;
            int rowHeight = (this.availableHeightPx - workspacepadding.top - workspacepadding.bottom) / rows;
            while((iconSizePx * 1.0F) / rowHeight > 0.76F)
            {
                rows--;
                rowHeight = (this.availableHeightPx - workspacepadding.top - workspacepadding.bottom) / rows;
            }
            SettingData.setDesktopGridRowDefault(rows, context);
            numRows = rows;
        }
        // Total height the grid needs, cell rows plus vertical padding, compared with the usable
        // height.
        int requiredHeight = (int)(cellHeightPx * numRows) + (workspacepadding.top + workspacepadding.bottom);
        if(requiredHeight > this.availableHeightPx)
        {
            // Shrink icons so that all rows fit into the available height
            int shrinkPx = (int)Math.ceil((requiredHeight - this.availableHeightPx) / numRows);
            iconSizePx = iconSizePx - shrinkPx;
            // densityDpi / 160 is the px-per-dp factor, so the shrunk px size is converted back to
            // dp for the dock sizes derived from it.
            iconSize = iconSizePx / (metrics.densityDpi / 160.0F);
            cellWidthPx = iconSizePx;
            cellHeightPx = cellWidthPx + (int)Math.ceil(fontmetrics.bottom - fontmetrics.top);
            defaultHotsetIconSizePx = DynamicGrid.pxFromDp(iconSize, metrics);
            hotseatIconSize = iconSize * hotsetIconSizeScale;
            hotseatIconSizePx = DynamicGrid.pxFromDp(hotseatIconSize, metrics);
            hotseatAllAppsRank = (int)(numColumns / 2.0F);
            // Runs the orientation pass again so the dock, margins and all-apps counts follow the
            // smaller icon.
            updateFromConfiguration(resources, widthPx, heightPx, availableWidthPx, availableHeightPx, context, false);
        }
        float dockHeightScale = 1.0F;
        if(Utilities.IS_IOS_LAUNCHER){
            dockHeightScale = PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_dock_height_scale", 1.0F);
        }else{
            // Stored as a string choice: "1" gives 0.67, "3" gives 1.5, and anything else 1.0; a
            // non-numeric value makes parseInt throw.
            int dockHeight = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dock_height", "2"));
            switch(dockHeight) {
                case 1:
                    dockHeightScale = 0.67F;
                    break;
                case 2:
                    dockHeightScale = 1.0F;
                    break;
                case 3:
                    dockHeightScale = 1.5F;
                    break;
                default:
                    dockHeightScale = 1.0F;
                    break;
            }
        }
        isShowDockLabel = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_show_label", false);
        if(isShowDockLabel && !isLandscape)
        {
            // The dock is the icon (plus one label size when labels show in portrait) divided by
            // 0.67, times the height scale: 150 px without a label at scale 1 gives 223 px, and
            // with a 36 px label 277 px.
            hotseatBarHeightPx = (int)((float)(hotseatIconSizePx + iconTextSizePx) / 0.67F * dockHeightScale);
            hotseatCellWidthPx = hotseatIconSizePx;
            hotseatCellHeightPx = hotseatCellWidthPx + (int)Math.ceil(fontmetrics.bottom - fontmetrics.top);
        } else
        {
            hotseatBarHeightPx = (int)((float)hotseatIconSizePx / 0.67F * dockHeightScale);
            hotseatCellWidthPx = hotseatIconSizePx;
            // Without labels the cell height uses the unscaled desktop icon size, not the dock
            // icon size.
            hotseatCellHeightPx = defaultHotsetIconSizePx;
        }
        hotseatShowSearch = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hotseat_search", false);
        if(hotseatShowSearch)
            hotseatBarHeightPx = hotseatBarHeightPx + resources.getDimensionPixelSize(R.dimen.dynamic_grid_hotseat_search_bar_height);
        // Folder cells are three edge margins wider and one and a half taller than desktop cells;
        // with a 24 px margin and 150 px icons the folder icon grows to 198 px, or 213 px on
        // iOS-style builds.
        folderCellWidthPx = cellWidthPx + edgeMarginPx * 3;
        folderCellHeightPx = cellHeightPx + (int)(edgeMarginPx * 1.5F);
        folderBackgroundOffset = -edgeMarginPx;
        folderIconSizePx = iconSizePx + -folderBackgroundOffset * 2;
        if(Utilities.IS_IOS_LAUNCHER)
            folderIconSizePx = (int)((float)folderIconSizePx * 1.08F);
        // resetFolderSize scales the folder icon size just computed; it must run after the base
        // size is set, because it multiplies whatever value is already there.
        if(!isLandscape)
            resetFolderSize(context);
        // Each text size is the base label size times its own stored scale; the small drawer text
        // is 90% of the drawer size.
        desktopTextSize = iconTextSize * PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_desktop_text_size", 1.0F);
        drawerTextSize = iconTextSize * PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_drawer_text_size", 1.0F);
        drawerTextSmall = drawerTextSize * 0.9F;
        drawerTextDefautl = drawerTextSize;
        folderTextSize = iconTextSize * PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_folder_text_size", 1.0F);
        float folderIconScale = SettingData.getFolderIconScale(context);
        // Only scales above 1 enlarge folder cells; smaller scales leave them unchanged.
        if(folderIconScale > 1.0F){
            folderCellWidthPx = (int)((float)folderCellWidthPx * folderIconScale);
            folderCellHeightPx = (int)((float)folderCellHeightPx * folderIconScale);
        }
        // Converts a non-zero choice in the icon-font pref into a font description string stored
        // under the theme font key, then writes "0" back to the icon-font key; unknown values fall
        // back to the default description.
        int iconFont = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_all_icon_font", "0"));
        if(iconFont != 0)
        {
            String s;
            switch(iconFont){
                default:
                    s = "DEFAULT;NORMAL;system;null;null;";
                    break;
                case 0:
                    s = "DEFAULT;NORMAL;system;null;null;";
                    break;
                case 1:
                    s = "SANS_SERIF;Light;system;null;null;";
                    break;
                case 2:
                    s = "SANS_SERIF;Condensed;system;null;null;";
                    break;
                case 3:
                    s = "SANS_SERIF;Thin;system;null;null;";
                    break;
            }
            PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_theme_select_font",s);
            PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_theme_all_icon_font","0");
        }
        // Reads the typeface after the font conversion above, so a choice just converted is
        // already in effect.
        typeface = UserFonts.getTypefaceFromPref(context);
        typefaceStyle = UserFonts.getTypefaceStyleFromPref(context);
        showTransparentStatusBarH = 0;
        // A gap equal to the status bar height less one edge margin is added back to top paddings
        // only when the notification bar is hidden and the transparent status bar option is on;
        // otherwise the gap is 0.
        if(SettingData.getDesktopHideNotificationBar(context))
        {
            if(SettingData.getDesktopTransparentStatusBarClone(context))
                showTransparentStatusBarH = GestureActionUtil.getStatusBarHeight(context) - edgeMarginPx;
        }
        // Built last so badges follow the final icon size, after any shrinking.
        mBadgeRenderer = new BadgeRenderer(iconSizePx);
    }

    /**
     * Returns a new base padding rectangle: callers pass 0 for landscape and 1 for portrait,
     * landscape with transposed layout puts the search bar on the left and the dock on the right,
     * and tablets center the columns.
     */
    public final Rect getWorkspacePadding(int orientation)
    {
        Rect padding = new Rect();
        if(orientation == 0 && transposeLayoutWithOrientation)
        {
            padding.set(searchBarSpaceHeightPx, edgeMarginPx, hotseatBarHeightPx, edgeMarginPx);
        } else
        if(isTablet)
        {
            // Tablets measure the long side in landscape and the short side otherwise, then split
            // the unused width: width 1600, margin 24, 5 columns of 150 px gives (1600 − 48 − 750)
            // / 12 = 66, so each side is 90 px.
            int width = orientation == 0 ? Math.max(widthPx, heightPx) : Math.min(widthPx, heightPx);
            int gap = (int)((width - edgeMarginPx * 2 - cellWidthPx * numColumns) / ((numColumns + 1.0F) * 2.0F));
            padding.set(edgeMarginPx + gap, searchBarSpaceHeightPx, edgeMarginPx + gap,
                    hotseatBarHeightPx + pageIndicatorHeightPx + hotseatPageIndicatorHeightPx);
        } else
        {
            // Phones subtract the platform widget padding from the side margins so widget content
            // lines up with the desired margin.
            padding.set(desiredWorkspaceLeftRightMarginPx - defaultWidgetPadding.left,
                    searchBarSpaceHeightPx + workSpacePaddingTopOffset,
                    desiredWorkspaceLeftRightMarginPx - defaultWidgetPadding.right,
                    hotseatBarHeightPx + pageIndicatorHeightPx + hotseatPageIndicatorHeightPx);
        }
        return padding;
    }

    /**
     * On iOS-style builds in portrait, spreads the space left beside the icons over columns + 1
     * gaps and keeps half a gap plus the left widget padding; 1080 px, 4 columns, 180 px icons at
     * scale 1 give (1080 − 720) / 5 = 72, so 36 plus the padding. Otherwise it returns the current
     * margin unchanged.
     */
    private int calculateWorkspacePaddingLeftRight(Context context)
    {
        if(!Utilities.IS_IOS_LAUNCHER || isLandscape)
            return desiredWorkspaceLeftRightMarginPx;
        int columns = SettingData.getDesktopGridColumn(context);
        float width = widthPx;
        float iconPx = iconSizePx;
        int gap = (int)((width - SettingData.getDesktopIconScale(context) * iconPx * (float)columns) / (float)(columns + 1));
        float padding = (float)defaultWidgetPadding.left + (float)gap * 0.5F;
        return (int)padding;
    }

    /**
     * Scans from the highest density down and keeps the last, therefore smallest, density whose 48
     * dp icon is larger than iconPx: 100 px gives 480 (144 > 100, 96 is not), 150 px gives 640,
     * and 192 px or more also returns the starting 640.
     */
    public static int getLauncherIconDensity(int iconPx)
    {
        int densities[] = new int[7];
        densities[0] = 120;
        densities[1] = 160;
        densities[2] = 213;
        densities[3] = 240;
        densities[4] = 320;
        densities[5] = 480;
        densities[6] = 640;
        int density = 640;
        int index = 6;
        do
        {
            if(index < 0)
                break;
            int candidate = densities[index];
            if((float)(candidate * 48) / 160F > (float)iconPx)
                density = candidate;
            index--;
        } while(true);
        return density;
    }

    /**
     * Multiplies the current folderIconSizePx, so callers set it back to its base value first;
     * calling it twice in a row would apply the scale twice.
     */
    private void resetFolderSize(Context context)
    {
        float scale;
        boolean isSmallPhone = Utilities.isSmallPhone(context);
        // Preview backgrounds other than 5 and 7 use 0.95, or 0.86 with preview style 6.
        if(SettingData.getFolderPreviewBackground(context) != 5 && SettingData.getFolderPreviewBackground(context) != 7)
        {
            scale = SettingData.getFolderPreviewStyle(context) == 6 ? 0.86F : 0.95F;
        } else
        {
            // Backgrounds 5 and 7 use 1.08 on small phones and 0.97 otherwise; with style 6 they
            // lose about 0.2 or 0.09, so a small phone ends at about 0.88.
            if(isSmallPhone)
                scale = 1.08F;
            else
                scale = 0.97F;
            if(SettingData.getFolderPreviewStyle(context) == 6)
            {
                double current = scale;
                double reduction;
                if(isSmallPhone)
                    reduction = 0.20000000298023224D;
                else
                    reduction = 0.09D;
                scale = (float)(current - reduction);
            }
        }
        folderIconSizePx = (int)((float)folderIconSizePx * scale);
    }

    /**
     * Maps a stored margin choice to a multiplier of the edge margin: 0 gives none, 2 gives three
     * times, and 1 or any other value gives one.
     */
    private static float switchMargin(int marginSetting)
    {
        switch(marginSetting)
        {
        case 0:
            return 0.0F;
        case 2:
            return 3F;
        default:
            return 1.0F;
        }
    }

    /**
     * Ignores a listener that is already registered, so each one appears at most once.
     */
    public final void addLauncherLayoutChangedListener(LauncherLayoutChangeListener listener)
    {
        if(!mListeners.contains(listener))
            mListeners.add(listener);
    }

    /**
     * True only in landscape on configurations that move the search bar and the dock to the sides.
     */
    public final boolean isVerticalBarLayout()
    {
        return isLandscape && transposeLayoutWithOrientation;
    }

    /**
     * Pushes the computed sizes into the search bar, top-right view, workspace, dock, page
     * indicator and overview views; it calls secondSetWorkspacePadding, which can change dock
     * height, indicator heights and status-bar values before they are read below.
     */
    public final void layout(Launcher launcher)
    {
        boolean verticalBarLayout = isVerticalBarLayout();
        statusBarHeightDifference = 0;
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // Hiding the notification bar on API 16 and above pulls the search bar up by two edge
        // margins.
        if(sdkInt >= 16 && SettingData.getDesktopHideNotificationBar(launcher))
            statusBarHeightDifference = edgeMarginPx * 2;
        boolean alternateSearchBarBg = false;
        // Search bar background choices 3 and 4 drop the left and top search bar padding and, in
        // portrait, the workspace side padding.
        if(SettingData.getSearchBarBg(launcher) == 3 || SettingData.getSearchBarBg(launcher) == 4)
            alternateSearchBarBg = true;
        View searchDropTargetBar = launcher.mSearchDropTargetBar;
        FrameLayout.LayoutParams searchBarParams = (FrameLayout.LayoutParams)searchDropTargetBar.getLayoutParams();
        // In the side-bar layout the search bar becomes a column as wide as its usual strip
        // height.
        if(verticalBarLayout)
        {
            searchBarParams.gravity = 51;
            searchBarParams.width = searchBarSpaceHeightPx;
            searchBarParams.height = -1;
            int verticalPadding = edgeMarginPx * 2;
            searchDropTargetBar.setPadding(0, verticalPadding - statusBarHeightDifference + showTransparentStatusBarH, 0, verticalPadding);
        } else
        {
            searchBarParams.gravity = 49;
            searchBarParams.width = searchBarSpaceWidthPx;
            searchBarParams.height = searchBarSpaceHeightPx + showTransparentStatusBarH;
            int orientation = 0;
            if(!isLandscape)
                orientation = 1;
            Rect rect = getWorkspacePadding(orientation);
            if(alternateSearchBarBg)
                searchDropTargetBar.setPadding(0, 0, rect.right, 0);
            else
                searchDropTargetBar.setPadding(rect.left, SettingData.getShowSearchBar(launcher) ? 2 * edgeMarginPx - statusBarHeightDifference + showTransparentStatusBarH : 0, rect.right, statusBarHeightDifference);
        }
        searchDropTargetBar.setLayoutParams(searchBarParams);
        View qsbBar = launcher.getQsbBar();
        if(qsbBar != null)
        {
            ViewGroup.LayoutParams qsbParams = qsbBar.getLayoutParams();
            qsbParams.width = -1;
            qsbParams.height = -1;
            qsbBar.setLayoutParams(qsbParams);
        }
        View topRightView = launcher.findViewById(2131364062);
        if(topRightView != null && !verticalBarLayout)
        {
            FrameLayout.LayoutParams topRightParams = (FrameLayout.LayoutParams)topRightView.getLayoutParams();
            topRightParams.gravity = 8388661;
            // Half of the width left beside the search bar, plus two icon widths: 1080 px screen,
            // 1000 px search bar and 150 px icons give 40 + 300 = 340.
            topRightParams.width = ((widthPx - searchBarSpaceWidthPx) / 2) + 2 * iconSizePx;
            topRightParams.height = searchBarSpaceHeightPx;
        }
        View workspace = launcher.findViewById(2131364208);
        FrameLayout.LayoutParams workspaceParams = (FrameLayout.LayoutParams)workspace.getLayoutParams();
        workspaceParams.gravity = 17;
        // Recomputes the dock margins as updateFromConfiguration does, so the scales read from
        // prefs below are current before padding is finalized.
        Rect workspacePadding = getWorkspacePadding(!isLandscape ? 1 : 0);
        if(!isLandscape)
        {
            hotseatWidthMargin = workspacePadding.left;
            if(Utilities.IS_IOS_LAUNCHER)
                hotseatBottomMargin = hotseatWidthMargin;
        } else
        {
            hotseatWidthMargin = 0;
            hotseatBottomMargin = 0;
        }
        hotseatBottomMarginScale = PreferenceManager.getDefaultSharedPreferences(launcher).getFloat("pref_dock_bottom_margin_scale", 1.0F);
        if(Utilities.IS_IOS_LAUNCHER)
            hotseatWidthMarginScale = PreferenceManager.getDefaultSharedPreferences(launcher).getFloat("pref_dock_width_margin_scale", 1.0F);
        else
            hotseatWidthMarginScale = switchMargin(SettingData.getDockWidthMargin(launcher));
        // Rewrites workspacePadding in place from the margin settings and may shift
        // workspaceParams margins, so it must run before either is applied.
        secondSetWorkspacePadding(!isLandscape ? 1 : 0, workspacePadding, launcher, workspaceParams);
        workspace.setPadding(workspacePadding.left, workspacePadding.top, workspacePadding.right, workspacePadding.bottom);
        if(!isLandscape && alternateSearchBarBg)
            workspace.setPadding(0, workspacePadding.top, 0, workspacePadding.bottom);
        workspace.setLayoutParams(workspaceParams);
        Hotseat hotseat = (Hotseat) launcher.findViewById(2131362671);
        // The dock is only hidden here; when the dock is off, secondSetWorkspacePadding has
        // already zeroed hotseatBarHeightPx, which the sizes below then use.
        if(!SettingData.getDockEnableDock(launcher))
            hotseat.setVisibility(View.GONE);
        FrameLayout.LayoutParams hotseatParams = (FrameLayout.LayoutParams)hotseat.getLayoutParams();
        if(verticalBarLayout)
        {
            hotseatParams.width = hotseatBarHeightPx;
            hotseatParams.height = -1;
            hotseatParams.gravity = 5;
        } else
        if(isTablet)
        {
            float availableWidth = widthPx - edgeMarginPx * 2;
            float cellsWidth = cellWidthPx * numColumns;
            // Tablet dock gaps follow the workspace columns: width 1600, margin 24 and 5 cells of
            // 150 px give gap 66, a span of 4 × 66 + 750 = 1014, and five 150 px dock cells leave
            // (1014 − 750) / 4 = 66, so each side padding is 66 + 48 + 66 = 180.
            int gap = (int)((availableWidth - cellsWidth) / ((numColumns + 1.0F) * 2.0F));
            int hotseatGap = (int)Math.max(0.0F, ((int)((numColumns - 1.0F) * gap + cellsWidth) - hotseatCellWidthPx * numHotseatIcons) / (numHotseatIcons - 1.0F));
            hotseatParams.gravity = 80;
            hotseatParams.width = -1;
            hotseatParams.height = hotseatBarHeightPx;
            int bottomPadding = edgeMarginPx * 2;
            int sidePadding = gap + bottomPadding + hotseatGap;
            hotseat.setPadding(sidePadding, 0, sidePadding, bottomPadding);
            if(Utilities.IS_IOS_LAUNCHER)
                hotseatParams.bottomMargin = (int)(hotseatBottomMargin * hotseatBottomMarginScale);
        } else
        {
            hotseatParams.gravity = 80;
            hotseatParams.width = -1;
            hotseatParams.height = hotseatBarHeightPx;
            // Side margins are the portrait workspace margin times the width scale; with setting
            // "0" the dock runs edge to edge.
            hotseatParams.rightMargin = hotseatParams.leftMargin = (int)(hotseatWidthMargin * hotseatWidthMarginScale);
            if(Utilities.IS_IOS_LAUNCHER)
                hotseatParams.bottomMargin = (int)(hotseatBottomMargin * hotseatBottomMarginScale);
            // Adds the search bar height to the dock's current bottom padding so the in-dock
            // search bar gets room.
            if(hotseatShowSearch)
            {
                int paddingLeft = hotseat.getPaddingLeft();
                int paddingTop = hotseat.getPaddingTop();
                int paddingRight = hotseat.getPaddingRight();
                float paddingBottom = hotseat.getPaddingBottom();
                hotseat.setPadding(paddingLeft, paddingTop, paddingRight, (int)(launcher.getResources().getDimension(R.dimen.dynamic_grid_search_bar_height) + paddingBottom));
            }
        }
        hotseat.setLayoutParams(hotseatParams);
        View pageIndicator = launcher.findViewById(2131363123);
        if(pageIndicator != null)
        {
            FrameLayout.LayoutParams pageIndicatorParams = (FrameLayout.LayoutParams)pageIndicator.getLayoutParams();
            // A hidden indicator gets zero size instead of being removed, so nothing else needs to
            // check for it.
            if(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_desktop_hide_desktop_indicator", false))
            {
                pageIndicatorParams.width = 0;
                pageIndicatorParams.height = 0;
            } else
            {
                pageIndicatorParams.gravity = 81;
                pageIndicatorParams.width = -2;
                pageIndicatorParams.height = -2;
                if(!verticalBarLayout)
                {
                    int indicatorOffset = (int)launcher.getResources().getDimension(2131165907);
                    if(Utilities.isSixInChPhone(launcher))
                        indicatorOffset = Utilities.pxFromDp(2.5F, launcher.getResources().getDisplayMetrics());
                    if(Utilities.IS_IOS_LAUNCHER)
                    {
                        pageIndicatorParams.rightMargin = pageIndicatorParams.leftMargin = hotseatWidthMargin;
                        double dockOffset = hotseatBottomMargin * hotseatBottomMarginScale + (float)hotseatBarHeightPx;
                        double iconQuarter = iconSizePx / 4;
                        double indicatorScale = lowMarginPageIndator ? 0.66D : 1.0D;
                        pageIndicatorParams.bottomMargin = (int)(iconQuarter * indicatorScale + dockOffset);
                    } else
                    {
                        pageIndicatorParams.bottomMargin = hotseatBarHeightPx + indicatorOffset;
                    }
                }
            }
            pageIndicator.setLayoutParams(pageIndicatorParams);
        }
        // Portrait sizes the overview content from the screen height less status bar, navigation
        // bar and workspace padding; a missing status-bar resource counts as 0.
        if(!isLandscape)
        {
            boolean showDockLabel = PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_dock_show_label", false);
            boolean dockEnabled = SettingData.getDockEnableDock(launcher);
            View overviewContent = launcher.findViewById(2131363119);
            ViewGroup.LayoutParams overviewContentParams = overviewContent.getLayoutParams();
            Resources resources = launcher.getResources();
            int statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight;
            if(statusBarId > 0)
                statusBarHeight = resources.getDimensionPixelSize(statusBarId);
            else
                statusBarHeight = 0;
            int searchBarSpace = SettingData.getShowSearchBar(launcher) ? searchBarSpaceHeightPx : 0;
            int navBarHeight;
            if(Utilities.isHasNavigationBar(launcher))
                navBarHeight = Utilities.getNavBarHeight(resources);
            else
                navBarHeight = 0;
            int screenHeight = heightPx;
            int contentHeight = screenHeight - (workspacePadding.top - searchBarSpace) - workspacePadding.bottom - statusBarHeight - navBarHeight;
            // The resource integer is used as a percentage, and topOffset centers the unscaled
            // remainder: at 70% of 2000 px, (2000 − 1400) / 2 = 300 plus the top padding.
            int scaledContentHeight = (int)(resources.getInteger(2131427396) / 100.0F * 1.0F * contentHeight);
            int usableHeight = screenHeight - statusBarHeight - navBarHeight;
            int topOffset = (usableHeight - (int)(resources.getInteger(2131427396) / 100.0F * 1.0F * usableHeight)) / 2 + workspacePadding.top;
            overviewContentParams.height = usableHeight - scaledContentHeight - topOffset - statusBarHeight;
            overviewContent.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams overviewTopParams = launcher.findViewById(2131363115).getLayoutParams();
            int overviewTopHeight = resources.getDimensionPixelSize(2131165897);
            if(Utilities.IS_IOS_LAUNCHER)
                overviewTopHeight -= Utilities.pxFromDp(8F, resources.getDisplayMetrics());
            // The two topOffset terms cancel, so the height is the top bar dimension (20% taller
            // when the dock shows labels) plus the status bar height.
            int height = (dockEnabled && showDockLabel ? (int)(overviewTopHeight * 1.2F) : overviewTopHeight)
                    + statusBarHeight - topOffset + topOffset;
            overviewTopParams.height = workspacePadding.top / 2 + height;
        } else
        {
            Resources resources = launcher.getResources();
            // Landscape decides whether a navigation bar exists from the platform resource, then
            // lets a system property read through reflection turn it off ("1") or on ("0"); on API
            // 26 and above, one device brand's forced full-screen-gesture setting turns it on.
            int navBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int navBarHeight;
            if(navBarId > 0)
            {
                int showNavBarId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                boolean hasNavBar = showNavBarId > 0 ? resources.getBoolean(showNavBarId) : false;
                try
                {
                    Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                    String s = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "qemu.hw.mainkeys");
                    if("1".equals(s))
                        hasNavBar = false;
                    else
                    if("0".equals(s))
                        hasNavBar = true;
                    if(TextUtils.equals("Xiaomi", Build.BRAND) && sdkInt >= 26 && androidx.core.util.MiuiGestureSetting.getForceFsgNavBar(LauncherApplication.getContext().getContentResolver()) != 0)
                        hasNavBar = true;
                }
                catch(Exception exception) { }
                if(hasNavBar)
                    navBarHeight = resources.getDimensionPixelSize(navBarId);
                else
                    navBarHeight = 0;
            } else
            {
                navBarHeight = 0;
            }
            boolean smallPhone = Utilities.isSmallPhone(launcher);
            int overviewPadding = 0;
            // Without a search bar the right padding is the overview dimension on small phones or
            // when there is no navigation bar, and 0 otherwise.
            if(!SettingData.getShowSearchBar(launcher))
            {
                View overviewPanel = launcher.mOverviewPanel;
                if(smallPhone)
                    overviewPadding = resources.getDimensionPixelOffset(2131165904);
                if(navBarHeight == 0)
                    overviewPadding = resources.getDimensionPixelOffset(2131165904);
                int bottomOffset = resources.getDimensionPixelOffset(2131165902);
                overviewPanel.setPadding(overviewPanel.getPaddingLeft(), overviewPanel.getPaddingTop(), overviewPadding, bottomOffset);
                View overviewDelePanel = launcher.getOverviewDelePanel();
                overviewDelePanel.setPadding(overviewDelePanel.getPaddingLeft(), overviewDelePanel.getPaddingTop(), overviewPadding, overviewDelePanel.getPaddingBottom());
            } else
            {
                View overviewPanel = launcher.mOverviewPanel;
                // With a search bar the left padding is used only when a navigation bar exists,
                // and is 0 on small phones.
                int searchPadding = smallPhone ? 0 : resources.getDimensionPixelOffset(2131165903);
                if(navBarHeight != 0)
                    overviewPadding = searchPadding;
                int bottomOffset = resources.getDimensionPixelOffset(2131165902);
                overviewPanel.setPadding(overviewPadding, overviewPanel.getPaddingTop(), overviewPanel.getPaddingRight(), bottomOffset);
                View overviewDelePanel = launcher.getOverviewDelePanel();
                overviewDelePanel.setPadding(overviewPadding, overviewDelePanel.getPaddingTop(), overviewPanel.getPaddingRight(), overviewDelePanel.getPaddingBottom());
            }
        }
        // Emptied after each layout pass so nothing stored under earlier metrics is reused.
        Utilities.S_ICON_SIZE_MAP.clear();
    }

    /**
     * Removes nothing when the listener was never registered.
     */
    public final void removeLauncherLayoutChangedListener(LauncherLayoutChangeListener listener)
    {
        if(mListeners.contains(listener))
            mListeners.remove(listener);
    }
    /**
     * Overwrites rect with the workspace padding from user margin choices; besides rect and
     * layoutparams, it may zero pageIndicatorHeightPx, hotseatPageIndicatorHeightPx and
     * hotseatBarHeightPx, and set statusBarHeightDifference and lowMarginPageIndator, all of which
     * stay changed afterwards.
     */
    public final void secondSetWorkspacePadding(int orientation, Rect rect, Launcher launcher, FrameLayout.LayoutParams layoutparams)
    {
        int extraPadding = 0;
        boolean verticalBar;
        if(orientation == 0 && transposeLayoutWithOrientation)
            verticalBar = true;
        else
            verticalBar = false;
        boolean showSearchBar = SettingData.getShowSearchBar(launcher);
        // The margin prefs are stored as strings "0", "1" or "2"; with a 24 px edge margin, "2"
        // gives 72 px.
        float horizontalMargin = switchMargin(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_desktop_horizontal_margin", "1")));
        float verticalMargin = switchMargin(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(launcher).getString("pref_desktop_vertical_margin", "1")));
        // Hiding the indicator zeroes both indicator heights for the rest of this profile's life,
        // not just this call.
        if (PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_desktop_hide_desktop_indicator", false)) {
            pageIndicatorHeightPx = 0;
            hotseatPageIndicatorHeightPx = 0;
        }
        float bottomMarginOffset;
        // With the dock off, a side-bar layout moves the workspace left by a third of the dock
        // width, and the dock height becomes 0.
        if(!SettingData.getDockEnableDock(launcher)){
            if(verticalBar)
            {
                int rightMargin = layoutparams.rightMargin;
                int hotseatThird = hotseatBarHeightPx / 3;
                layoutparams.rightMargin = rightMargin - hotseatThird;
                layoutparams.leftMargin = hotseatThird + layoutparams.leftMargin;
            }
            hotseatBarHeightPx = 0;
            // bottomMarginOffset is added to the vertical margin factor: -1 cancels the default
            // single margin, while 0 (dock off and indicator hidden) keeps one extra margin at the
            // bottom.
            if(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("pref_desktop_hide_desktop_indicator", false))
                bottomMarginOffset = 0.0F;
            else
                bottomMarginOffset = -1F;
        }else{
            bottomMarginOffset = -1F;
        }
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // With the notification bar hidden and no search bar, the whole status bar height is
        // reclaimed instead of two edge margins.
        if(sdkInt >= 16 && SettingData.getDesktopHideNotificationBar(launcher) && !SettingData.getShowSearchBar(launcher))
            statusBarHeightDifference = GestureActionUtil.getStatusBarHeight(launcher);
        if(verticalBar){
            try {
                // Only phones on API 16 and above get the extra dock height; if the resource
                // lookup fails, the extra stays 0.
                int hotseatExtraHeight = launcher.getResources().getDimensionPixelSize(R.dimen.dynamic_grid_hotseat_extra_height);
                if(!isTablet && !isLargeTablet && sdkInt >= 16)
                    extraPadding = hotseatExtraHeight;
            } catch (Exception e) {
            }
            if(showSearchBar){
                float edgeMargin = edgeMarginPx;
                float topMargin = verticalMargin * edgeMargin;
                // Search bar on the left: left is the search column plus (multiplier − 1) edge
                // margins, and right is the margin plus the dock width.
                rect.set(searchBarSpaceHeightPx + (int)((horizontalMargin - 1.0F) * edgeMargin),
                        (int)(topMargin - statusBarHeightDifference + showTransparentStatusBarH),
                        (int)(edgeMargin * horizontalMargin + hotseatBarHeightPx) + extraPadding,
                        pageIndicatorHeightPx * 2 + (int)topMargin);
            }else{
                // Without a search bar the workspace shifts right by a third of the search column
                // width.
                int rightMargin = layoutparams.rightMargin;
                int searchBarThird = searchBarSpaceHeightPx / 3;
                layoutparams.rightMargin = rightMargin + searchBarThird;
                layoutparams.leftMargin -= searchBarThird;
                float edgeMargin = edgeMarginPx;
                float sideMargin = horizontalMargin * edgeMargin;
                float topMargin = edgeMargin * verticalMargin;
                rect.set((int)sideMargin, (int)(topMargin - statusBarHeightDifference + showTransparentStatusBarH),
                        (int)(sideMargin + hotseatBarHeightPx) + extraPadding, pageIndicatorHeightPx * 2 + (int)topMargin);
            }
        }else{   
            if(isTablet){
                if(orientation == 0){
                    Math.max(widthPx, heightPx);
                }else{
                    Math.min(widthPx, heightPx);
                }
                // Tablets use edge-margin multiples on both sides and put the dock, its bottom
                // margin and both indicator heights under the grid.
                float edgeMargin = edgeMarginPx;
                int sideMargin = (int)(horizontalMargin * edgeMargin);
                if(showSearchBar){
                    rect.set(sideMargin,
                            searchBarSpaceHeightPx + (int)((verticalMargin - 1.0F) * edgeMargin) - statusBarHeightDifference + showTransparentStatusBarH,
                            sideMargin,
                            hotseatBarHeightPx + (int)(hotseatBottomMargin * hotseatBottomMarginScale) + pageIndicatorHeightPx + hotseatPageIndicatorHeightPx);
                }else{
                    rect.set(sideMargin,
                            (int)(edgeMargin * verticalMargin) - statusBarHeightDifference + showTransparentStatusBarH,
                            sideMargin,
                            hotseatBarHeightPx + (int)(hotseatBottomMargin * hotseatBottomMarginScale) + pageIndicatorHeightPx + hotseatPageIndicatorHeightPx);
                }
            }else{
                // iOS-style builds add 20 dp of extra bottom space on phones.
                if(Utilities.IS_IOS_LAUNCHER)
                    extraPadding = Utilities.pxFromDp(20F, launcher.getResources().getDisplayMetrics());
                // Phone margins start from the desired side margin less the widget padding, and
                // the same value scales the top and bottom margins.
                int baseMargin = (desiredWorkspaceLeftRightMarginPx - defaultWidgetPadding.left);
                if(showSearchBar){
                    float margin = baseMargin;
                    int sideMargin = (int)(horizontalMargin * margin);
                    rect.set(sideMargin,
                            searchBarSpaceHeightPx + (int)((verticalMargin - 1.0F) * margin) - statusBarHeightDifference + showTransparentStatusBarH,
                            sideMargin,
                            extraPadding + hotseatBarHeightPx + (int)(hotseatBottomMargin * hotseatBottomMarginScale)
                            + pageIndicatorHeightPx + hotseatPageIndicatorHeightPx + (int)((verticalMargin + bottomMarginOffset) * margin));
                }else{
                    int hotseatHeight = hotseatBarHeightPx;
                    float dockBottomMargin = hotseatBottomMargin * hotseatBottomMarginScale;
                    int indicatorHeight = pageIndicatorHeightPx;
                    float dockSpace = extraPadding + hotseatHeight + dockBottomMargin + indicatorHeight + hotseatPageIndicatorHeightPx;
                    float margin = baseMargin;
                    int bottom = (int)((bottomMarginOffset + verticalMargin) * margin + dockSpace);
                    int sideMargin = (int)(margin * horizontalMargin);
                    float top = (int)(margin * verticalMargin) - statusBarHeightDifference + showTransparentStatusBarH;
                    if(Utilities.IS_IOS_LAUNCHER)
                    {
                        // Reserves three indicator heights at the top, then splits the remaining
                        // height into numRows + 1 rows: 2200 px, top 100, dock 223 and margin 60
                        // over 5 rows give 1817 / 6 = 302 px, so the bottom is at least 223 + 302
                        // + 60 = 585.
                        top += (float)(indicatorHeight * 3);
                        int dockMargin = (int)dockBottomMargin;
                        int rowHeight = (int)((availableHeightPx - top - hotseatHeight - dockMargin) / (numRows + 1.0F));
                        bottom = Math.max(hotseatHeight + rowHeight + dockMargin, bottom);
                        // Half of the spare row height around a cell: 302 px rows with 193 px
                        // cells give 54 px.
                        int cellGap = (rowHeight - cellHeightPx) / 2;
                        Paint paint = new Paint();
                        paint.setTextSize(iconTextSizePx);
                        int textHeight = (int)Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
                        // Not enough room for the label: pull the dock up and tighten the page indicator
                        if(android.support.v4.media.MixedHelper.subtractDivideAddInt(rowHeight - textHeight - cellGap, iconSizePx, 2, cellGap) < textHeight)
                        {
                            // The bottom shrinks to half a row plus the dock and its margin.
                            bottom = rowHeight / 2 + hotseatBarHeightPx + (int)(hotseatBottomMargin * hotseatBottomMarginScale);
                            lowMarginPageIndator = true;
                        }
                    }
                    rect.set(sideMargin, (int)top, sideMargin, bottom);
                }
            }
        }
    }

    /**
     * Refreshes orientation, tablet flags, screen sizes, dock height, dock margins, all-apps
     * counts and folder sizes; when updateDrawerDefaults is true and any stored drawer default is
     * 0, it also rebuilds and stores all four drawer defaults (the constructor passes false).
     */
    final void updateFromConfiguration(Resources resources, int widthPx, int heightPx, int availableWidthPx, int availableHeightPx, Context context, boolean updateDrawerDefaults)
    {
        isLandscape = resources.getConfiguration().orientation == 2;
        isTablet = resources.getBoolean(R.bool.config_tabletLayoutDefault);
        isLargeTablet = resources.getBoolean(R.bool.config_largeTabletLayoutDefault);
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.availableWidthPx = availableWidthPx;
        this.availableHeightPx = availableHeightPx;
        Paint paint = new Paint();
        paint.setTextSize(iconTextSizePx);
        android.graphics.Paint.FontMetrics fontmetrics = paint.getFontMetrics();
        // The default case keeps 1.0, so unknown height choices behave like "2".
        float dockHeightScale = 1.0F;
        if(Utilities.IS_IOS_LAUNCHER)
        {
            Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
            dockHeightScale = PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_dock_height_scale", 1.0F);
        } else
        {
            Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
            int dockHeight = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dock_height", "2"));
            switch(dockHeight)
            {
            default:
                break;

            case 2:
                dockHeightScale = 1.0F;
                break;

            case 1:
                dockHeightScale = 0.67F;
                break;

            case 3:
                dockHeightScale = 1.5F;
                break;
            }
        }
        isShowDockLabel = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_show_label", false);
        if(isShowDockLabel && !isLandscape)
        {
            hotseatBarHeightPx = (int)((float)(hotseatIconSizePx + iconTextSizePx) / 0.67F * dockHeightScale);
            hotseatCellWidthPx = hotseatIconSizePx;
            hotseatCellHeightPx = hotseatCellWidthPx + (int)Math.ceil(fontmetrics.bottom - fontmetrics.top);
        } else
        {
            hotseatBarHeightPx = (int)((float)hotseatIconSizePx / 0.67F * dockHeightScale);
            hotseatCellWidthPx = hotseatIconSizePx;
            hotseatCellHeightPx = defaultHotsetIconSizePx;
        }
        // The in-dock search bar height is added only in portrait here.
        if(hotseatShowSearch && !isLandscape){
            hotseatBarHeightPx = hotseatBarHeightPx + resources.getDimensionPixelSize(R.dimen.dynamic_grid_hotseat_search_bar_height);
        }
        // The padding computed next needs the refreshed side margin and dock height, and the dock
        // margins are taken from it.
        desiredWorkspaceLeftRightMarginPx = calculateWorkspacePaddingLeftRight(context);
        Rect rect = getWorkspacePadding(!isLandscape ? 1 : 0);
        if(!isLandscape)
        {
            hotseatWidthMargin = rect.left;
            if(Utilities.IS_IOS_LAUNCHER)
                hotseatBottomMargin = hotseatWidthMargin;
        } else
        {
            hotseatWidthMargin = 0;
            hotseatBottomMargin = 0;
        }
        hotseatBottomMarginScale = PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_dock_bottom_margin_scale", 1.0F);
        if(Utilities.IS_IOS_LAUNCHER){
            hotseatWidthMarginScale = PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_dock_width_margin_scale", 1.0F);
        }else{
            hotseatWidthMarginScale = switchMargin(SettingData.getDockWidthMargin(context));
        }
        int startMargin = resources.getDimensionPixelSize(R.dimen.all_apps_grid_view_start_margin);
        int endMargin = resources.getDimensionPixelSize(R.dimen.all_apps_grid_view_end_margin);
        int horizontalMargins = resources.getDimensionPixelSize(R.dimen.all_apps_grid_view_horizontal_divide_margin) + endMargin;
        // Landscape fits rows to the height left after the grid margins: 900 px, edge 24, icon 150
        // and label 36 px give (900 − 96) / 234 = 3. Portrait uses the desktop rows plus one and
        // refreshes the search bar sizes.
        if(isLandscape)
        {
            int gridHeight = this.availableHeightPx - horizontalMargins - startMargin;
            allAppsNumRows = (gridHeight - edgeMarginPx * 4) / (edgeMarginPx * 2 + (iconSizePx + iconTextSizePx));
        } else
        {
            allAppsNumRows = (int)numRows + 1;
            searchBarSpaceMaxWidthPx = resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_space_width);
            searchBarHeightPx = resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_height);
            searchBarSpaceWidthPx = Math.min(searchBarSpaceMaxWidthPx, this.widthPx);
            searchBarSpaceHeightPx = searchBarHeightPx + edgeMarginPx * 2;
        }
        int gridWidth = this.availableWidthPx - rect.left - rect.right;
        int doubleEdgeMargin = edgeMarginPx * 2;
        // Columns are fitted to the width inside the padding: 1000 px, edge 24 and 150 px icons
        // give (1000 − 48) / 198 = 4.
        allAppsNumCols = (gridWidth - doubleEdgeMargin) / (doubleEdgeMargin + iconSizePx);
        folderIconSizePx = iconSizePx + -folderBackgroundOffset * 2;
        if(Utilities.IS_IOS_LAUNCHER){
            folderIconSizePx = (int)((float)folderIconSizePx * 1.08F);
        }
        folderCellWidthPx = cellWidthPx + edgeMarginPx * 3;
        folderCellHeightPx = cellHeightPx + (int)(edgeMarginPx * 1.5F);
        // Phones in landscape scale the folder icon by 0.98 (1.0 on small phones, 1.05 with
        // backgrounds 5 or 7) and shrink folder cells to 90%; other cases use resetFolderSize.
        if(isLandscape && !isTablet){
            float folderScale;
            if(!Utilities.isSmallPhone(context))
                folderScale = 0.98F;
            else
                folderScale = 1.0F;
            float previewScale;
            if(SettingData.getFolderPreviewBackground(context) == 5 || SettingData.getFolderPreviewBackground(context) == 7)
                previewScale = 1.05F;
            else
                previewScale = folderScale;
            folderIconSizePx = (int)((float)folderIconSizePx * previewScale);
            folderCellWidthPx = (int)((float)folderCellWidthPx * 0.9F);
            folderCellHeightPx = (int)((float)folderCellHeightPx * 0.9F);
        }else{
            resetFolderSize(context);
        }
        if(updateDrawerDefaults){
            if(SettingData.getDrawerDefaultSize(context, "pref_drawer_grid_row_sizepref_default_size") == 0 || SettingData.getDrawerDefaultSize(context, "pref_drawer_grid_cloumn_sizepref_default_size") == 0 || SettingData.getDrawerDefaultSize(context, "pref_drawer_landscape_grid_row_sizepref_default_size") == 0 || SettingData.getDrawerDefaultSize(context, "pref_drawer_landscape_grid_cloumn_sizepref_default_size") == 0){
                boolean phone;
                if(!isTablet && !isLargeTablet)
                    phone = true;
                else
                    phone = false;
                // Phones default to 5 rows by 4 columns, with one more row on six-inch or
                // all-screen devices; landscape counts are fitted to the available width and
                // height.
                if(phone){
                    allAppsPortraitGridNumRows = 5;
                    allAppsPortraitGridNumCols = 4;
                    if(Utilities.isSixInChPhone(context) || Utilities.isAllScreenDevice(context))
                        allAppsPortraitGridNumRows = allAppsPortraitGridNumRows + 1;
                    int landscapeWidth = this.availableWidthPx - horizontalMargins - startMargin;
                    int cellSpacing = edgeMarginPx * 2;
                    allAppsLandscapeGridNumRows = (landscapeWidth - edgeMarginPx * 4) / (iconTextSizePx + iconSizePx + cellSpacing);
                    allAppsLandscapeGridNumCols = (this.availableHeightPx - rect.top - rect.bottom - cellSpacing) / (cellSpacing + iconSizePx);
                }else{
                    // Large tablets use fixed sizes; other tablets derive from the desktop grid,
                    // so 5×6 gives portrait 5×5 and landscape 4×6.
                    if(isLargeTablet){
                        allAppsPortraitGridNumRows = 6;
                        allAppsPortraitGridNumCols = 5;
                        allAppsLandscapeGridNumRows = 5;
                        allAppsLandscapeGridNumCols = 6;
                    }else{
                        allAppsPortraitGridNumRows = (int)numRows;
                        allAppsPortraitGridNumCols = (int)numColumns - 1;
                        allAppsLandscapeGridNumRows = allAppsPortraitGridNumCols - 1;
                        allAppsLandscapeGridNumCols = allAppsPortraitGridNumRows + 1;
                    }
                }
                // Portrait rows are raised to at least 5 before storing; counts of 0 are not
                // stored, so that default stays 0.
                if(allAppsPortraitGridNumRows != 0){
                    int portraitRows = 5;
                    if(allAppsPortraitGridNumRows >= 5)
                        portraitRows = allAppsPortraitGridNumRows;
                    allAppsPortraitGridNumRows = portraitRows;
                    SettingData.setDrawerDefaultSize(context, allAppsPortraitGridNumRows, "pref_drawer_grid_row_sizepref_default_size");
                }
                if(allAppsPortraitGridNumCols != 0)
                    SettingData.setDrawerDefaultSize(context, allAppsPortraitGridNumCols, "pref_drawer_grid_cloumn_sizepref_default_size");
                if(allAppsLandscapeGridNumRows != 0)
                    SettingData.setDrawerDefaultSize(context, allAppsLandscapeGridNumRows, "pref_drawer_landscape_grid_row_sizepref_default_size");
                if(allAppsLandscapeGridNumCols != 0)
                    SettingData.setDrawerDefaultSize(context, allAppsLandscapeGridNumCols, "pref_drawer_landscape_grid_cloumn_sizepref_default_size");
            }
        }
    }

    /**
     * Grid sizes are floats so they can take part in float layout math; the int sizes elsewhere
     * truncate them.
     */
    public float numColumns;
    public float numRows;
    public BadgeRenderer mBadgeRenderer;
    /**
     * Reference point in dp compared against the profile list to blend the label size.
     */
    float minWidthDps;
    float minHeightDps;
    public float iconTextSize;
    public int iconTextSizePx;
    public int iconSizePx;
    /**
     * Icon size in dp; iconSizePx is the same size in px, and the two are kept in step when rows
     * are shrunk to fit.
     */
    float iconSize;
    float hotseatIconSize;
    int hotseatCellWidthPx;
    public int hotseatCellHeightPx;
    /**
     * Dock height in px; secondSetWorkspacePadding sets it to 0 when the dock is off.
     */
    int hotseatBarHeightPx;
    boolean hotseatShowSearch;
    public float hotsetIconSizeScale;
    /**
     * Dock cell height in px used without labels, taken from the unscaled desktop icon size.
     */
    int defaultHotsetIconSizePx;
    float numHotseatIcons;
    int hotseatIconSizePx;
    int hotseatAllAppsRank;
    int searchBarSpaceMaxWidthPx;
    int searchBarHeightPx;
    int searchBarSpaceWidthPx;
    /**
     * Search bar height plus two edge margins; it sets the top workspace padding, and in side-bar
     * layout the search column width.
     */
    int searchBarSpaceHeightPx;
    public int cellWidthPx;
    public int cellHeightPx;
    /**
     * Extra top workspace padding from a resource, set only on iOS-style builds.
     */
    int workSpacePaddingTopOffset;
    int desiredWorkspaceLeftRightMarginPx;
    /**
     * Heights below the grid for the page indicator and the gap above the dock; both become 0 when
     * the indicator is hidden.
     */
    int pageIndicatorHeightPx;
    int hotseatPageIndicatorHeightPx;
    public boolean isShowDockLabel;
    public int edgeMarginPx;
    /**
     * Widget padding from the platform, or all zeros when it cannot be read; its left and right
     * values are subtracted from phone side margins.
     */
    Rect defaultWidgetPadding;
    public int typefaceStyle;
    public Typeface typeface;
    /**
     * Top gap for a transparent status bar when the notification bar is hidden, otherwise 0; it is
     * added to several top paddings.
     */
    int showTransparentStatusBarH;
    boolean transposeLayoutWithOrientation;
    int folderNumRows;
    int folderNumColumns;
    int folderCellWidthPx;
    int folderCellHeightPx;
    /**
     * Negative edge margin; subtracting it twice makes folder icons two edge margins larger than
     * desktop icons.
     */
    int folderBackgroundOffset;
    int folderIconSizePx;
    public float desktopTextSize;
    public float drawerTextSize;
    /**
     * Drawer label sizes at 90% and 100% of drawerTextSize.
     */
    float drawerTextSmall;
    float drawerTextDefautl;
    float folderTextSize;

}
