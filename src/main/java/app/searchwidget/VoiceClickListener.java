/*
 * Click handler that starts the widget's voice search directly, with no haptic feedback.
 */
package app.searchwidget;

import android.view.View;

final class VoiceClickListener implements View.OnClickListener {

    final SearchWidgetView widget;

    VoiceClickListener(SearchWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        this.widget.startVoiceSearch();
    }
}
