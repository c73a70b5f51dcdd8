/*
 * Click handler for the voice button that plays virtual-key haptic feedback on the clicked view
 * and then starts the widget's voice search.
 */
package app.searchwidget;

import android.view.HapticFeedbackConstants;
import android.view.View;

final class VoiceButtonClickListener implements View.OnClickListener {

    final SearchWidgetView widget;

    VoiceButtonClickListener(SearchWidgetView widget) {
        this.widget = widget;
    }


    @Override
    public final void onClick(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        this.widget.startVoiceSearch();
    }
}
