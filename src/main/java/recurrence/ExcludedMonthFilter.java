/*
 * Accepts a date only when the calendar's weekday for it is absent from the given set of weekdays,
 * so an empty set accepts every date.
 */
package recurrence;

import java.util.EnumSet;
import java.util.Set;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;
import org.dmfs.rfc5545.Weekday;

// Filters dates with the days of week list
final class ExcludedMonthFilter implements RecurrenceFilter
{
    private final CalendarSource calendar;
    private final Set<Weekday> excludedMonths;

    /**
     * Looked up by the calendar's weekday index, which must lie within the enum's range.
     */
    private final Weekday[] values = Weekday.values();

    public ExcludedMonthFilter(CalendarSource source, EnumSet excludedMonths)
    {
        this.calendar = source;
        this.excludedMonths = excludedMonths;
    }

    @Override
    public final boolean matches(long date)
    {
        int year = ThemeDataHelper.getYearCode(date);
        int month = ThemeDataHelper.getVersionCode(date);
        int day = ThemeDataHelper.getDayCode(date);
        // Year code, version code and day code are passed to the calendar as year, month and day.
        int index = calendar.weekdayOf(year, month, day);
        Weekday weekday = values[index];
        return !excludedMonths.contains(weekday);
    }
}
