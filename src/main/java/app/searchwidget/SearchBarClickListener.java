package app.searchwidget;

import android.view.View;

/**
 * Icon bar's first icon and the date bar's search bar; opens launcher search and ignores the clicked view.
 */
final class SearchBarClickListener implements View.OnClickListener {

    final SearchWidgetView widget;

    SearchBarClickListener(SearchWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        SearchWidgetView.openLauncherSearch(this.widget, this.widget.context);
    }
}
