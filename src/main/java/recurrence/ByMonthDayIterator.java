/*
 * Turns the rule's BYWEEKNO values into one date per value within the year of the given time,
 * using the weekday of the seed date as the day inside each week. Negative values count back from
 * the year's last week. Values inside the week range are resolved through the calendar and may
 * roll into the neighbouring year. Values outside it still emit a date, built with out-of-range
 * fields.
 */
package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;

final class ByMonthDayIterator extends BaseIterator
{
    private final int[] monthDays;
    private final int monthDayOffset;

    public ByMonthDayIterator(RecurrenceRule rule, ParentIterator base, CalendarSource source, final long seed)
    {
        super(base, source, seed);
        monthDays = com.android.billingclient.api.AppHelpers.toSortedIntArray(rule.valuesOf(RecurrenceRule.RuleField.BYWEEKNO));
        // Weekday of the seed date, computed once and used as the day within every week this
        // iterator resolves.
        monthDayOffset = source.weekdayOf(ThemeDataHelper.getYearCode(seed), ThemeDataHelper.getVersionCode(seed), ThemeDataHelper.getDayCode(seed));
    }

    @Override
    final void addDates(long from, long until)
    {
        int year = ThemeDataHelper.getYearCode(from);
        int numberOfWeeks = calendar.weeksInYear(year);

        for (int monthDay : monthDays)
        {
            long date;

            if (monthDay < 0) {
                // With 52 weeks, -1 becomes 52 and -53 becomes 0, which then falls into the zero
                // branch below.
                monthDay += numberOfWeeks + 1;
            }

            if (monthDay > 0 && monthDay <= numberOfWeeks) {
                int dayOfYear = calendar.dayOfYearForWeek(year, monthDay, monthDayOffset);
                int adjustment = 0;

                // The day may fall into the previous or the next year
                if (dayOfYear < 1)
                {
                    dayOfYear += calendar.daysInYear(year);
                    adjustment = -1;
                }
                else if (dayOfYear > calendar.daysInYear(year))
                {
                    dayOfYear -= calendar.daysInYear(year);
                    adjustment = 1;
                }

                int adjustedDayMonth = calendar.toMonthDay(year, dayOfYear);
                int adjustedMonth = adjustedDayMonth >> 8;
                int adjustedDay = adjustedDayMonth & 0xff;
                // The month and day come from the unadjusted year's day number, and only the year
                // code is moved by the adjustment.
                date = ThemeDataHelper.withYearCode(year + adjustment, ThemeDataHelper.withVersionAndDay(from, adjustedMonth, adjustedDay));
            }
            else if (monthDay <= 0)
            {
                // Values at or below zero emit from's date with both packed fields set to zero.
                date = ThemeDataHelper.withVersionAndDay(from, 0, 0);
            }
            else
            {
                // Values past the last week emit the year's final month with a day one beyond its
                // last day.
                int yearDays = calendar.toMonthDay(year, calendar.daysInYear(year));
                int month = yearDays >> 8;
                int day = (yearDays & 0xff) + 1;
                date = ThemeDataHelper.withVersionAndDay(from, month, day);
            }

            emit(date);
        }
    }
}
