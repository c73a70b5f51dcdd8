package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;
import com.android.billingclient.api.AppHelpers;

// Filters according to the day of the year
final class ByYearDayFilter implements RecurrenceFilter
{
    private final CalendarSource calendar;
    private final int[] yearDays;

    public ByYearDayFilter(RecurrenceRule rule, CalendarSource calendar)
    {
        this.calendar = calendar;
        yearDays = AppHelpers.toIntArray(rule.valuesOf(RecurrenceRule.RuleField.BYYEARDAY));
    }

    @Override
    public final boolean matches(long date)
    {
        int year = ThemeDataHelper.getYearCode(date);
        int daysInYear = calendar.daysInYear(year);
        int dayOfYear = calendar.dayOfYear(year, ThemeDataHelper.getVersionCode(date), ThemeDataHelper.getDayCode(date));
        // True when neither the day nor the day minus the year length minus one is listed, or when the day
        // is past the year's end. Day 360 of 365 is checked as 360 and -6.
        return AppHelpers.indexOf(dayOfYear, yearDays) < 0 && AppHelpers.indexOf(dayOfYear - daysInYear - 1, yearDays) < 0
                || dayOfYear > daysInYear;
    }
}
