/*
 * Applies a finished shortcut load to a ShortcutPanel on the UI thread. It points the adapters at
 * the panel's filled lists, sets the toggle and empty-state views for the count, and only then
 * marks the panel ready.
 */
package app.weather.widget;

import com.model.creative.launcher.Utilities;
import android.view.View;

final class PanelUpdateRunnable implements Runnable {
    final ShortcutPanel panel;
    final Integer result;

    @Override
    public final void run() {
        ShortcutPanel shortcutPanel = panel;
        Integer count = result;
        // A count of 8 or less fits in the primary grid, which holds at most 8, so only that grid
        // is rebound and the toggle is hidden. For example, a count of 5 takes this branch, while
        // a count of 12 rebinds both grids.
        if (count == null || count.intValue() <= 8) {
            ShortcutAdapter shortcutAdapter = shortcutPanel.primaryAdapter;
            shortcutAdapter.items = shortcutPanel.primaryItems;
            shortcutAdapter.notifyDataSetChanged();
            shortcutPanel.toggleButton.setVisibility(View.GONE);
            if (Utilities.IS_IOS_LAUNCHER) {
                shortcutPanel.emptyIcon.setVisibility(View.GONE);
                shortcutPanel.emptyLabel.setVisibility(View.GONE);
            }
        } else {
            ShortcutAdapter primaryAdapter = shortcutPanel.primaryAdapter;
            primaryAdapter.items = shortcutPanel.primaryItems;
            primaryAdapter.notifyDataSetChanged();
            ShortcutAdapter secondaryAdapter = shortcutPanel.secondaryAdapter;
            secondaryAdapter.items = shortcutPanel.secondaryItems;
            secondaryAdapter.notifyDataSetChanged();
            if (Utilities.IS_IOS_LAUNCHER) {
                shortcutPanel.toggleButton.setVisibility(View.VISIBLE);
                shortcutPanel.emptyIcon.setVisibility(View.INVISIBLE);
                shortcutPanel.emptyLabel.setVisibility(View.INVISIBLE);
            }
        }
        // Set last, so scheduleRefresh stops treating the panel as unloaded only once the lists
        // are bound.
        shortcutPanel.ready = true;
    }

    PanelUpdateRunnable(Integer result, ShortcutPanel shortcutPanel) {
        this.result = result;
        this.panel = shortcutPanel;
    }
}
