/*
 * Handles a tap on one cell of the calendar page's day list. With calendar access (always assumed
 * below Marshmallow), a numeric label becomes the page's selected day, the old and new cells are
 * redrawn and that day's events are loaded. Any other label goes to the page's own click handler,
 * and without access the permission is requested instead.
 */
package app.weather.widget;

import android.text.TextUtils;
import android.view.View;

import com.model.creative.launcher.Utilities;

import java.util.Date;
import android.content.pm.PackageManager;

final class DayClickListener implements View.OnClickListener {
    final CalendarPage.DayAdapter adapter;
    final String value;

    DayClickListener(CalendarPage.DayAdapter dayAdapter, String dayLabel) {
        this.adapter = dayAdapter;
        this.value = dayLabel;
    }

    @Override
    public final void onClick(View view) {
        if (!Utilities.ATLEAST_MARSHMALLOW || this.adapter.page.launcher.checkSelfPermission("android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED) {
            String dayLabel = this.value;
            if (!TextUtils.isEmpty(dayLabel) && TextUtils.isDigitsOnly(dayLabel)) {
                // The old selection is kept so its cell can be redrawn after the new day is
                // stored.
                int previousDay = this.adapter.page.selectedDay;
                int day = Integer.parseInt(dayLabel);
                this.adapter.page.selectedDay = day;
                Date date = new Date();
                // Builds local midnight of that day in the current month and year: label "15"
                // gives the 15th of this month at 00:00.
                date = new Date(date.getYear(), date.getMonth(), this.adapter.page.selectedDay);
                this.adapter.notifyItemChanged(this.adapter.page.dayLabels.indexOf(previousDay + ""));
                this.adapter.notifyItemChanged(this.adapter.page.dayLabels.indexOf(dayLabel + ""));
                this.adapter.page.loadEventsAsync(date.getTime());
                return;
            }
            this.adapter.page.onClick(view);
            return;
        }
        // Without calendar access, request it and let the page handle the result
        CalendarPage calendarPage = this.adapter.page;
        calendarPage.launcher.requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 3002);
        calendarPage.launcher.mPermissionReqBaseView = calendarPage;
    }
}
