/*
 * A blurred widget panel that shows up to sixteen app shortcuts in two four-column grids. The
 * first eight go to the primary grid, and up to eight more go to a secondary grid that the toggle
 * button expands or collapses. A background AsyncTask rebuilds primaryItems and secondaryItems. It
 * takes entries from the recents/favorites list first, then, while the secondary grid has room,
 * adds fixed entries (settings, theme, and the resolved gallery, calendar, camera, email, music
 * and AppUtil.getGPIntent apps). Its count is posted back after one second as a
 * PanelUpdateRunnable, which binds the lists and sets ready. A reload is scheduled five seconds
 * after the panel attaches to a window or after requestRefresh, unless the panel is ready and
 * z_2.e(primaryItems) holds.
 */
package app.weather.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.z_2;
import com.model.creative.launcher.FastBitmapDrawable;
import com.model.creative.launcher.IconCache;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ShortcutInfo;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.compat.LauncherActivityInfoCompat;
import com.model.creative.launcher.compat.LauncherAppsCompat;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.data.DrawerSortByFavoriteManager;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ShortcutPanel extends BlurConstraintLayoutWidget implements View.OnClickListener {
    public static final int ZERO = 0;
    private final RecyclerView secondaryList;
    final ShortcutAdapter secondaryAdapter;
    /**
     * Starts false, so the first tap on the toggle expands the secondary grid.
     */
    private boolean expanded;
    /**
     * Cleared in the constructor and in startLoading. Only PanelUpdateRunnable sets it back to
     * true.
     */
    boolean ready;
    final ShortcutAdapter primaryAdapter;
    /**
     * Both lists are filled on the background thread and capped at 8 entries each. The adapters
     * receive these same objects, so a reload clears and refills what they hold before the next
     * notifyDataSetChanged.
     */
    final ArrayList<ShortcutItem> primaryItems = new ArrayList<>();
    final ArrayList<ShortcutItem> secondaryItems = new ArrayList<>();
    final TextView emptyLabel;
    final ImageView emptyIcon;
    final AppCompatImageView toggleButton;
    /**
     * Runs on the main looper. scheduleRefresh clears it before posting, so at most one delayed
     * reload is pending.
     */
    private Handler resetHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    /**
     * The data for one grid cell. packageName holds the component's string form for resolved apps,
     * or the launcher package for the built-in entries. The icon bitmap is wrapped in a
     * FastBitmapDrawable once, at construction.
     */
    static final class ShortcutItem {
        ShortcutInfo info;
        String packageName;
        FastBitmapDrawable iconDrawable;
        CharSequence title;

        ShortcutItem(ShortcutInfo shortcutInfo, CharSequence title, String packageName, Bitmap bitmap) {
            this.info = shortcutInfo;
            this.title = title;
            this.packageName = packageName;
            this.iconDrawable = new FastBitmapDrawable(bitmap);
        }
    }

    /**
     * Keeps only a weak reference, so a queued or running load does not keep a discarded panel
     * alive. Both steps check whether the panel is gone.
     */
    static final class LoadShortcutsTask extends AsyncTask {
        WeakReference<ShortcutPanel> ownerRef;

        LoadShortcutsTask(ShortcutPanel shortcutPanel) {
            this.ownerRef = new WeakReference<>(shortcutPanel);
        }

        @Override // android.os.AsyncTask
        protected final Object doInBackground(Object[] objArr) {
            Void[] params = (Void[]) objArr;
            ShortcutPanel shortcutPanel = this.ownerRef.get();
            if (shortcutPanel == null) {
                return null;
            }
            int count = 0;
            try {
                // Each load starts from empty lists, so repeated loads do not pile up duplicates.
                shortcutPanel.primaryItems.clear();
                shortcutPanel.secondaryItems.clear();
                ArrayList<String> recentsFavoriteList = DrawerSortByFavoriteManager.getInstance(shortcutPanel.context).getRecentsFavoriteList(-1);
                IconCache iconCache = LauncherAppState.getInstance(shortcutPanel.context).getIconCache();
                if (recentsFavoriteList.size() > 0) {
                    LauncherAppsCompat instance = LauncherAppsCompat.getInstance(shortcutPanel.context);
                    for (int index = 0; index < recentsFavoriteList.size(); index++) {
                        Intent intent = new Intent("android.intent.action.MAIN", null);
                        intent.addCategory("android.intent.category.LAUNCHER");
                        // Entries that do not parse as a flattened component are skipped without
                        // being counted.
                        ComponentName componentName = ComponentName.unflattenFromString(recentsFavoriteList.get(index));
                        if (componentName != null) {
                            ShortcutInfo shortcutInfo = new ShortcutInfo();
                            intent.setComponent(componentName);
                            // Resolves the launcher activity for the current user and fills
                            // shortcutInfo's title and icon from the icon cache.
                            iconCache.getTitleAndIcon(shortcutInfo, componentName, instance.resolveActivity(intent, UserHandleCompat.myUserHandle()), UserHandleCompat.myUserHandle(), false);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shortcutInfo.intent = intent;
                            ShortcutItem shortcutItem = new ShortcutItem(shortcutInfo, shortcutInfo.title, componentName.toString(), shortcutInfo.getIcon(iconCache));
                            // Fill order example: with 20 valid entries, entries 1–8 go to
                            // primary, 9–16 go to secondary, and the loop breaks after the 16th
                            // with count 16.
                            if (shortcutPanel.primaryItems.size() < 8) {
                                shortcutPanel.primaryItems.add(shortcutItem);
                                count++;
                            } else if (shortcutPanel.secondaryItems.size() < 8) {
                                shortcutPanel.secondaryItems.add(shortcutItem);
                                count++;
                            }
                            if (shortcutPanel.primaryItems.size() >= 8 && shortcutPanel.secondaryItems.size() >= 8) {
                                break;
                            }
                        }
                    }
                }
                // The fixed entries are added only while the secondary list has room. For example,
                // with 3 recents, settings and theme bring primary to 5, the next resolved apps
                // fill it to 8, and any further ones spill into secondary.
                if (shortcutPanel.secondaryItems.size() < 8) {
                    ShortcutInfo settingInfo = new ShortcutInfo();
                    settingInfo.title = shortcutPanel.context.getResources().getString(R.string.preferences);
                    settingInfo.intent = AppUtil.getIntent("com.model.creative.launcher", "launcher_setting");
                    settingInfo.mIcon = Utilities.createIconBitmap(shortcutPanel.context.getResources().getDrawable(R.drawable.mini_shortcut_setting), shortcutPanel.context);
                    ShortcutItem settingItem = new ShortcutItem(settingInfo, settingInfo.title, "com.model.creative.launcher", settingInfo.getIcon(iconCache));
                    if (shortcutPanel.primaryItems.size() < 8) {
                        shortcutPanel.primaryItems.add(settingItem);
                    } else if (shortcutPanel.secondaryItems.size() < 8) {
                        shortcutPanel.secondaryItems.add(settingItem);
                    }
                    count++;
                    ShortcutInfo themeInfo = new ShortcutInfo();
                    themeInfo.title = shortcutPanel.context.getResources().getString(R.string.theme);
                    themeInfo.intent = AppUtil.getIntent("com.model.creative.launcher", "theme");
                    themeInfo.mIcon = Utilities.createIconBitmap(shortcutPanel.context.getResources().getDrawable(R.drawable.mini_shortcut_theme), shortcutPanel.context);
                    ShortcutItem themeItem = new ShortcutItem(themeInfo, themeInfo.title, "com.model.creative.launcher", themeInfo.getIcon(iconCache));
                    if (shortcutPanel.primaryItems.size() < 8) {
                        shortcutPanel.primaryItems.add(themeItem);
                    } else if (shortcutPanel.secondaryItems.size() < 8) {
                        shortcutPanel.secondaryItems.add(themeItem);
                    }
                    count++;
                    PackageManager packageManager = shortcutPanel.getContext().getPackageManager();
                    Intent galleryIntent = AppUtil.getGalleryIntent(packageManager);
                    android.support.v4.media.ContextStringHelper.callToString(galleryIntent);
                    // The AppUtil helpers may return null, and each non-null intent goes through
                    // addShortcut, which drops intents that no activity resolves.
                    if (galleryIntent != null) {
                        count = ShortcutPanel.addShortcut(shortcutPanel, iconCache, galleryIntent, count);
                    }
                    Intent calenderIntent = AppUtil.getCalenderIntent(packageManager);
                    android.support.v4.media.ContextStringHelper.callToString(calenderIntent);
                    if (calenderIntent != null) {
                        count = ShortcutPanel.addShortcut(shortcutPanel, iconCache, calenderIntent, count);
                    }
                    Intent cameraIntent = AppUtil.getCameraIntent(packageManager);
                    android.support.v4.media.ContextStringHelper.callToString(cameraIntent);
                    if (cameraIntent != null) {
                        count = ShortcutPanel.addShortcut(shortcutPanel, iconCache, cameraIntent, count);
                    }
                    Intent emailIntent = AppUtil.getEmailIntent(packageManager);
                    android.support.v4.media.ContextStringHelper.callToString(emailIntent);
                    if (emailIntent != null) {
                        count = ShortcutPanel.addShortcut(shortcutPanel, iconCache, emailIntent, count);
                    }
                    // The music intent is always built and passed, so it is added only if some
                    // activity handles its category.
                    Intent musicIntent = new Intent("android.intent.action.MAIN");
                    musicIntent.addCategory("android.intent.category.APP_MUSIC");
                    musicIntent.toString();
                    count = ShortcutPanel.addShortcut(shortcutPanel, iconCache, musicIntent, count);
                    count = ShortcutPanel.addShortcut(shortcutPanel, iconCache, AppUtil.getGPIntent(), count);
                }
            } catch (Exception e) {
                // a failure keeps the shortcuts counted so far
            }
            return Integer.valueOf(count);
        }

        @Override // android.os.AsyncTask
        protected final void onPostExecute(Object result) {
            Integer count = (Integer) result;
            super.onPostExecute(count);
            ShortcutPanel shortcutPanel = this.ownerRef.get();
            if (shortcutPanel != null) {
                // Waits 1000 ms and then applies the result on the UI thread through the view's
                // own queue.
                shortcutPanel.postDelayed(new PanelUpdateRunnable(count, shortcutPanel), 1000);
            }
        }
    }

    public ShortcutPanel(Context context) {
        super(context, null);
        this.context = context;
        this.ready = false;
        LayoutInflater.from(context).inflate(R.layout.mib_weather_shortcut_panel, this, true);
        // The primary list is kept only locally; it is reached later through primaryAdapter.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.primary_list);
        this.secondaryList = (RecyclerView) findViewById(R.id.secondary_list);
        this.toggleButton = (AppCompatImageView) findViewById(R.id.toggle_button);
        this.toggleButton.setOnClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.secondaryList.setItemAnimator(new DefaultItemAnimator());
        // Both adapters start with the base class's darkMode value; refresh updates it later.
        this.primaryAdapter = new ShortcutAdapter(context, this.darkMode);
        recyclerView.setAdapter(this.primaryAdapter);
        this.secondaryAdapter = new ShortcutAdapter(context, this.darkMode);
        this.secondaryList.setAdapter(this.secondaryAdapter);
        // Four columns each, so the 8 items allowed per list fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        this.secondaryList.setLayoutManager(new GridLayoutManager(context, 4));
        this.emptyIcon = (ImageView) findViewById(R.id.mib_weather_content_recommended_card_icon);
        this.emptyLabel = (TextView) findViewById(R.id.mib_weather_content_recommended_card_text);
        Integer.toHexString(getTextColor());
        this.emptyLabel.setTextColor(getTextColor());
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_shortcut_wrapper);
        // Outside IS_IOS_LAUNCHER, the empty-state views are removed and the wrapper's bottom
        // padding is dropped to 0.
        if (!Utilities.IS_IOS_LAUNCHER) {
            this.emptyLabel.setVisibility(View.GONE);
            this.emptyIcon.setVisibility(View.GONE);
            linearLayout.setPadding(linearLayout.getPaddingLeft(), linearLayout.getPaddingTop(), linearLayout.getPaddingRight(), 0);
        }
        this.toggleButton.setColorFilter(getTextColor());
        // Scales the 0–1 factor to a 0–255 drawable alpha with truncation; for example, 0.6 gives
        // 153. The label uses the same factor directly as a view alpha.
        this.toggleButton.getDrawable().setAlpha((int) (getScaleFactorHigh() * 255.0f));
        this.emptyLabel.setAlpha(getScaleFactorHigh());
    }

    /**
     * Clears ready before starting, so scheduleRefresh keeps allowing reloads until this load's
     * result is bound. Each call starts a new task, and execute runs tasks one at a time on
     * AsyncTask's serial executor.
     */
    public static void startLoading(ShortcutPanel shortcutPanel) {
        shortcutPanel.ready = false;
        new LoadShortcutsTask(shortcutPanel).execute(new Void[0]);
    }

    /**
     * Resolves the intent for the current user. If no activity or component is found, it returns
     * count unchanged. Otherwise it pins the intent to the resolved component, fills the title and
     * icon, and adds the item to the first list with room. It returns count + 1 whenever
     * resolution succeeds; for example, 10 becomes 11 even when both lists are already full.
     */
    static int addShortcut(ShortcutPanel shortcutPanel, IconCache iconCache, Intent intent, int count) {
        LauncherActivityInfoCompat activityInfo = LauncherAppsCompat.getInstance(shortcutPanel.context).resolveActivity(intent, UserHandleCompat.myUserHandle());
        if (activityInfo == null || activityInfo.getComponentName() == null) {
            return count;
        }
        ShortcutInfo shortcutInfo = new ShortcutInfo();
        intent.setComponent(activityInfo.getComponentName());
        shortcutInfo.intent = intent;
        iconCache.getTitleAndIcon(shortcutInfo, activityInfo.getComponentName(), activityInfo, UserHandleCompat.myUserHandle(), false);
        ShortcutItem shortcutItem = new ShortcutItem(shortcutInfo, shortcutInfo.title, activityInfo.getComponentName().toString(), shortcutInfo.getIcon(iconCache));
        if (shortcutPanel.primaryItems.size() < 8) {
            shortcutPanel.primaryItems.add(shortcutItem);
        } else if (shortcutPanel.secondaryItems.size() < 8) {
            shortcutPanel.secondaryItems.add(shortcutItem);
        }
        return count + 1;
    }

    private void scheduleRefresh() {
        // A reload is skipped only when the panel is ready and z_2.e(primaryItems) holds. Clearing
        // the handler first means several requests within five seconds collapse into one load.
        if (!this.ready || !z_2.e(this.primaryItems)) {
            this.resetHandler.removeCallbacksAndMessages(null);
            this.resetHandler.postDelayed(() -> startLoading(this), 5000);
        }
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRefresh();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Flips expanded and rotates the toggle to 90° to expand or back to 0° to collapse, over
        // 268 ms. The secondary list is passed to animateHeight with the matching flag.
        if (view.getId() == R.id.toggle_button) {
            boolean expand = !this.expanded;
            this.expanded = expand;
            RecyclerView recyclerView = this.secondaryList;
            AppCompatImageView appCompatImageView = this.toggleButton;
            if (expand) {
                appCompatImageView.animate().rotation(90.0f).setDuration(268).start();
                animateHeight(recyclerView, true);
                return;
            }
            appCompatImageView.animate().rotation(0.0f).setDuration(268).start();
            animateHeight(recyclerView, false);
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void refresh(boolean dark) {
        super.refresh(dark);
        if (this.primaryAdapter != null) {
            this.primaryAdapter.setDarkText(dark);
        }
        if (this.secondaryAdapter != null) {
            this.secondaryAdapter.setDarkText(dark);
        }
    }

    /**
     * The public entry for a reload; it follows the same ready check and five-second delay as
     * attaching does.
     */
    public final void requestRefresh() {
        scheduleRefresh();
    }
}
