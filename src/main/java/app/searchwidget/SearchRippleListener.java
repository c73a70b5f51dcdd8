/*
 * Ripple-complete callback that plays virtual-key haptic feedback on the rippled view and then
 * opens launcher search through SearchWidgetView.openLauncherSearch. It uses the context passed at
 * construction, so search opens only when that context is a Launcher.
 */
package app.searchwidget;

import android.content.Context;
import android.view.HapticFeedbackConstants;

import com.example.search.view.RippleView;

final class SearchRippleListener implements RippleView.OnRippleCompleteListener {

    final SearchWidgetView widget;
    final Context context;

    SearchRippleListener(SearchWidgetView widget, Context context) {
        this.widget = widget;
        this.context = context;
    }

    @Override
    public final void onComplete(RippleView rippleView) {
        rippleView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        SearchWidgetView.openLauncherSearch(this.widget, this.context);
    }
}
