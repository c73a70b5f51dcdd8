package com.model.creative.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.model.creative.launcher.widget.WidgetsContainerView;
import com.welrovan.select.view.BaseRecyclerViewScrubber;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The bottom panel of edit mode: the pages (EditModePagedView) of apps, tools and widgets that
 * can be added to the home screen, with a letter scrubber that jumps to the apps of a letter. Its
 * tab bar goes between the apps and tools page and the widgets tab.
 */
public class EditModeTabHost extends FrameLayout {
    /** The rows of an apps page of the panel; short screens set fewer. */
    public static int APPS_ROW_NUMS = 4;

    public EditModeTabHost(Context context) {
        this(context, null);
    }

    /** The widgets tab: the launcher's own widgets and the system's, over the apps. */
    private WidgetsContainerView mWidgetsView;

    private View mTabBar;
    private View mAppsTab;
    private View mWidgetsTab;

    public EditModeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAppsTab != null) {
            return;
        }
        // The tab row is the panel's top part (id_052b), over the shrunk pages.
        mTabBar = getRootView().findViewById(R.id.id_052b);
        mAppsTab = mTabBar.findViewById(R.id.edit_mode_apps_tab);
        mWidgetsTab = mTabBar.findViewById(R.id.edit_mode_widgets_tab);
        mAppsTab.setOnClickListener(v -> showApps());
        mWidgetsTab.setOnClickListener(v -> showWidgets());
        showApps();
    }

    /** Shows the apps and tools page again. */
    public void showApps() {
        if (mWidgetsView != null) {
            mWidgetsView.setVisibility(GONE);
        }
        mAppsTab.setAlpha(1f);
        mWidgetsTab.setAlpha(0.5f);
    }

    /** Shows the widgets tab; a picked widget is dropped on the current page as PendingItemDropRunnable drops it. */
    public void showWidgets() {
        final Launcher launcher = Launcher.getLauncher(getContext());
        if (mWidgetsView == null) {
            mWidgetsView = new WidgetsContainerView(getContext(), null);
            mWidgetsView.setFlipWidgetSelect(info -> {
                Workspace workspace = launcher.getWorkspace();
                CellLayout page = workspace.getCurrentDropLayout();
                if (page != null && workspace.canMakeSureToDrop(info.spanX, info.spanY, info.minSpanX, info.minSpanY)) {
                    new PendingItemDropRunnable(workspace, (PendingAddItemInfo) info, info,
                            LauncherSettings.Favorites.CONTAINER_DESKTOP, workspace.getIdForScreen(page)).run();
                }
            });
            // It takes the apps page's place, on a background of its own.
            mWidgetsView.setBackgroundColor(0xFFF5F5F5);
            addView(mWidgetsView, new LayoutParams((LayoutParams) findViewById(R.id.edit_mode_pane_content).getLayoutParams()));
        }
        mWidgetsView.addWidgets(launcher.getModel().getWidgetModel());
        mWidgetsView.setVisibility(VISIBLE);
        mAppsTab.setAlpha(0.5f);
        mWidgetsTab.setAlpha(1f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitTiles(this);
    }

    /** A tile's icon is made smaller where its cell has no room left for the title under it. */
    private static void fitTiles(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PagedViewIcon) {
                PagedViewIcon tile = (PagedViewIcon) child;
                Drawable icon = tile.getCompoundDrawables()[1];
                int room = tile.getHeight() - tile.getPaddingTop() - tile.getPaddingBottom()
                        - tile.getCompoundDrawablePadding() - tile.getLineHeight();
                if (icon != null && room > 0 && icon.getBounds().height() > room) {
                    icon.setBounds(0, 0, room, room);
                    tile.setCompoundDrawables(null, icon, null, null);
                }
            } else if (child instanceof ViewGroup) {
                fitTiles((ViewGroup) child);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mTabBar != null) {
            mTabBar.setVisibility(visibility);
        }
        // Edit mode opens on the apps again.
        if (visibility != VISIBLE && mAppsTab != null) {
            showApps();
        }
    }

    /** Gives the scrubber the first letters of the panel's apps, and where each letter starts. */
    public void updateSectionKey() {
        BaseRecyclerViewScrubber scrubber = findScrubber(this);
        if (scrubber == null) {
            return;
        }
        ArrayList<AppInfo> apps = Launcher.getLauncher(getContext()).mDrawerShowApps;
        ArrayList<String> sections = new ArrayList<String>();
        HashMap<String, Integer> positions = new HashMap<String, Integer>();
        for (int i = 0; i < apps.size(); i++) {
            CharSequence title = apps.get(i).title;
            String key = title == null || title.length() == 0 ? "#"
                    : title.toString().substring(0, 1).toUpperCase();
            if (!positions.containsKey(key)) {
                positions.put(key, i);
                sections.add(key);
            }
        }
        scrubber.setSections(sections.toArray(new String[0]), positions);
    }

    private static BaseRecyclerViewScrubber findScrubber(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BaseRecyclerViewScrubber) {
                return (BaseRecyclerViewScrubber) child;
            } else if (child instanceof ViewGroup) {
                BaseRecyclerViewScrubber found = findScrubber((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
