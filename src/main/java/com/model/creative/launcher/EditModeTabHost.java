package com.model.creative.launcher;

import android.content.Context;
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
 * can be added to the home screen, with a letter scrubber that jumps to the apps of a letter.
 */
public class EditModeTabHost extends FrameLayout {
    /** The rows of an apps page of the panel; short screens set fewer. */
    public static int APPS_ROW_NUMS = 4;

    public EditModeTabHost(Context context) {
        this(context, null);
    }

    /** The widgets tab: the launcher's own widgets and the system's, over the apps. */
    private WidgetsContainerView mWidgetsView;

    public EditModeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the widgets tab; a picked widget is dropped on the current page as Workspace$19 drops it. */
    public void showWidgets() {
        final Launcher launcher = Launcher.getLauncher(getContext());
        if (mWidgetsView == null) {
            mWidgetsView = new WidgetsContainerView(getContext(), null);
            mWidgetsView.setFlipWidgetSelect(info -> {
                Workspace workspace = launcher.getWorkspace();
                CellLayout page = workspace.getCurrentDropLayout();
                if (page != null && workspace.canMakeSureToDrop(info.spanX, info.spanY, info.minSpanX, info.minSpanY)) {
                    new Workspace$19(workspace, (PendingAddItemInfo) info, info,
                            LauncherSettings.Favorites.CONTAINER_DESKTOP, workspace.getIdForScreen(page)).run();
                }
            });
            addView(mWidgetsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mWidgetsView.addWidgets(launcher.getModel().getWidgetModel());
        mWidgetsView.setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Edit mode opens on the apps again.
        if (visibility != VISIBLE && mWidgetsView != null) {
            mWidgetsView.setVisibility(GONE);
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
