/*
 * Rejects a date when its weekday maps to a set of week numbers and either of two week numbers
 * computed for that date is in that set. The Period chosen at construction supplies the pair of
 * calculators, so the same map is checked against the pair tied to MONTH or to YEAR. Weekdays
 * without an entry always pass.
 */
package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;
import org.dmfs.rfc5545.Weekday;
import function.WeekCalculator;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

// Filters according to weekday and a specific week number within some period (e.g. month, year).
final class CompositeFilter implements RecurrenceFilter
{
    private final CalendarSource calendar;

    /**
     * Keyed by weekday; each set holds the week numbers on which that weekday is rejected.
     */
    private final Map<Weekday, Set<Integer>> excludedValues;
    private final Period monthFilter;

    /**
     * Indexed by the calendar's weekday number, so weekdayOf must return a value from 0 to 6 or
     * the lookup throws.
     */
    private final Weekday[] monthValues = Weekday.values();

    /**
     * Each constant pairs two week-number calculators; matches consults both and rejects the date
     * if either result is excluded.
     */
    public enum Period
    {
        MONTH       (new android.support.v4.media.MonthWeekHelper(),       new WeekNumberCalculator()),
        YEAR        (new android.support.v4.media.DateHelper(),        new android.support.v4.media.MixedHelper());

        private final WeekCalculator<Long, CalendarSource, Integer> primaryCalculator;
        private final WeekCalculator<Long, CalendarSource, Integer> secondaryCalculator;

        Period(WeekCalculator<Long, CalendarSource, Integer> primary, WeekCalculator<Long, CalendarSource, Integer> secondary) {
            this.primaryCalculator = primary;
            this.secondaryCalculator = secondary;
        }
    }

    public CompositeFilter(CalendarSource calendar, EnumMap excludedValues, Period monthFilter)
    {
        this.calendar = calendar;
        this.excludedValues = excludedValues;
        this.monthFilter = monthFilter;
    }

    @Override
    public final boolean matches(long date)
    {
        int year = ThemeDataHelper.getYearCode(date);
        int month = ThemeDataHelper.getVersionCode(date);
        int day = ThemeDataHelper.getDayCode(date);

        CalendarSource calendar = this.calendar;
        // Day of the week of the date, used as an index into the weekday values
        int index = calendar.weekdayOf(year, month, day);
        Weekday weekday = monthValues[index];
        Set<Integer> excluded = excludedValues.get(weekday);

        if (excluded != null)
        {
            Period period = monthFilter;
            // Either calculator's number alone is enough to reject the date; an empty set never
            // rejects.
            if (excluded.contains(period.primaryCalculator.weekNumber(date, calendar)) || excluded.contains(period.secondaryCalculator.weekNumber(date, calendar))) {
                return false;
            }
        }

        return true;
    }
}
