package com.model.creative.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.model.creative.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.creative.launcher.util.MainThreadInitializedObject;

/**
 * The launcher's process-wide state: the icon cache, the model with its loaded items and apps, the
 * item database's provider and the grid of the screen.
 */
public class LauncherAppState {
    public static final MainThreadInitializedObject<LauncherAppState> INSTANCE =
            new MainThreadInitializedObject<>(new MainThreadInitializedObject.ObjectProvider<LauncherAppState>() {
                @Override
                public LauncherAppState get(Context context) {
                    return new LauncherAppState(context);
                }
            });

    private static LauncherProvider sLauncherProvider;

    private final Context mContext;
    private final IconCache mIconCache;
    private final LauncherModel mModel;
    private DynamicGrid mDynamicGrid;

    public static LauncherAppState getInstance(Context context) {
        return INSTANCE.get(context);
    }

    public static LauncherAppState getInstanceNoCreate() {
        return INSTANCE.getNoCreate();
    }

    private LauncherAppState(Context context) {
        mContext = context;
        mIconCache = new IconCache(context);
        mModel = new LauncherModel(this, mIconCache);

        // Installs, updates and removals of packages reach the model.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        context.registerReceiver(mModel, filter);
        IntentFilter available = new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        available.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        available.addAction(Intent.ACTION_LOCALE_CHANGED);
        // The theme store's apply (it has saved the theme the icons are read through).
        available.addAction(context.getPackageName() + LauncherModel.ACTION_APPLY_THEME);
        // The notification listener's badge counts.
        available.addAction(ShowBadgeListenerService.ACTION_BADGE_CHANGED);
        context.registerReceiver(mModel, available);
    }

    Context getContext() {
        return mContext;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    /** Sets the model's callbacks (the home screen) and returns the model. */
    LauncherModel setLauncher(LauncherModel.Callbacks launcher) {
        mModel.initialize(launcher);
        return mModel;
    }

    public static void setLauncherProvider(LauncherProvider provider) {
        sLauncherProvider = provider;
    }

    public static LauncherProvider getLauncherProvider() {
        return sLauncherProvider;
    }

    /**
     * Builds the grid for the given screen sizes (in px); an existing grid is kept unless
     * forceReset is set.
     */
    public DeviceProfile initDynamicGrid(Context context, boolean forceReset, int minWidth, int minHeight,
                                         int width, int height, int availableWidth, int availableHeight) {
        if (mDynamicGrid == null || forceReset) {
            mDynamicGrid = new DynamicGrid(context, context.getResources(), minWidth, minHeight,
                    width, height, availableWidth, availableHeight);
        }
        Utilities.setIconSize(mDynamicGrid.getDeviceProfile().iconSizePx);
        return mDynamicGrid.getDeviceProfile();
    }

    /** The grid; before the launcher has built it, it is built from the default display. */
    public DynamicGrid getDynamicGrid() {
        if (mDynamicGrid == null) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point smallestSize = new Point();
            Point largestSize = new Point();
            display.getCurrentSizeRange(smallestSize, largestSize);
            Point realSize = new Point();
            display.getRealSize(realSize);
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            initDynamicGrid(mContext, false, Math.min(smallestSize.x, smallestSize.y),
                    Math.min(largestSize.x, largestSize.y), realSize.x, realSize.y,
                    dm.widthPixels, dm.heightPixels);
        }
        return mDynamicGrid;
    }

    public boolean isScreenLarge() {
        return mContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

}
