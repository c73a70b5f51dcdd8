package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;
import com.android.billingclient.api.w_2;

// Filters according to the day of the year
final class ByYearDayFilter implements RecurrenceFilter
{
    private final CalendarSource calendar;
    private final int[] yearDays;

    public ByYearDayFilter(RecurrenceRule rule, CalendarSource calendar)
    {
        this.calendar = calendar;
        yearDays = w_2.a(rule.valuesOf(RecurrenceRule.RuleField.BYYEARDAY));
    }

    @Override
    public final boolean matches(long date)
    {
        int year = ThemeDataHelper.getYearCode(date);
        int daysInYear = calendar.daysInYear(year);
        int dayOfYear = calendar.dayOfYear(year, ThemeDataHelper.getVersionCode(date), ThemeDataHelper.getDayCode(date));
        // True when neither the day nor the day minus the year length minus one is listed, or when the day
        // is past the year's end. Day 360 of 365 is checked as 360 and -6.
        return w_2.g(dayOfYear, yearDays) < 0 && w_2.g(dayOfYear - daysInYear - 1, yearDays) < 0
                || dayOfYear > daysInYear;
    }
}
