/*
 * Turns any ResultCallback answer into a refresh of the host calendar page on the UI thread,
 * ignoring the result string.
 */
package app.weather.widget;

import app.util2.ResultCallback;

public final class SidebarBackListener implements ResultCallback {
    public final CalendarPage host;

    public SidebarBackListener(CalendarPage calendarPage) {
        this.host = calendarPage;
    }

    @Override
    public final void back(String result) {
        CalendarPage.refreshOnUiThread(this.host);
    }
}
