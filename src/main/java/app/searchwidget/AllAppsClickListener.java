/*
 * Click handler that opens the all-apps view with both showAllApps flags true, but only when the
 * widget's context is a Launcher; otherwise clicks do nothing.
 */
package app.searchwidget;

import android.view.View;

import com.model.creative.launcher.Launcher;

final class AllAppsClickListener implements View.OnClickListener {

    final SearchWidgetView widget;

    AllAppsClickListener(SearchWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        if (this.widget.context instanceof Launcher) {
            ((Launcher) this.widget.context).showAllApps(true, true);
        }
    }
}
