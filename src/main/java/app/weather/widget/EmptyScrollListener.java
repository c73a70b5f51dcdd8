/*
 * A scroll-change listener whose callback does nothing when the view tree scrolls.
 */
package app.weather.widget;

import android.view.ViewTreeObserver;

final class EmptyScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    @Override
    public final void onScrollChanged() {
    }
}
