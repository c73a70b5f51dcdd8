/*
 * Expands the rule's sorted day-of-year values into dates in the year of from, counting negative
 * values back from the year's end. In-range days that lie before until's day, in until's year, are
 * dropped. Values outside the year emit a date with zero fields or with a day past the year's end.
 */
package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;
import com.android.billingclient.api.AppHelpers;

final class ByYearDayIterator extends BaseIterator
{
    private final int[] yearDays;

    public ByYearDayIterator(RecurrenceRule rule, ParentIterator parent, CalendarSource source, long seed)
    {
        super(parent, source, seed);
        yearDays = AppHelpers.toSortedIntArray(rule.valuesOf(RecurrenceRule.RuleField.BYYEARDAY));
    }

    @Override
    final void addDates(long from, long until)
    {
        int year = ThemeDataHelper.getYearCode(from);
        CalendarSource calendar = this.calendar;
        int numberOfDays = calendar.daysInYear(year);
        // Day number of until within its own year, used to drop earlier days only when from and
        // until share a year.
        int currentDayOfYear = calendar.dayOfYear(ThemeDataHelper.getYearCode(until), ThemeDataHelper.getVersionCode(until), ThemeDataHelper.getDayCode(until));
        long date;

        for (int yearDay : yearDays)
        {
            int day;
            int month;
            if (yearDay < 0) {
                // In a 365-day year, -1 becomes 365 and -366 becomes 0.
                yearDay += numberOfDays + 1;
            }

            // In-range days earlier than until's day fall through both inner branches and emit
            // nothing.
            if (yearDay <= 0 || yearDay > numberOfDays || yearDay < currentDayOfYear && year == ThemeDataHelper.getYearCode(until))
            {
                if (yearDay <= 0) {
                    date = ThemeDataHelper.withVersionAndDay(from, 0, 0);
                    emit(date);
                }
                else if (yearDay > numberOfDays)
                {
                    // Builds the last month of the year with a day one past its end.
                    int dayOfYear = calendar.toMonthDay(year, numberOfDays);
                    month = dayOfYear >> 8;
                    day = (dayOfYear & 0xff) + 1;
                    date = ThemeDataHelper.withVersionAndDay(from, month, day);
                    emit(date);
                }
            }
            else
            {
                int dayOfYear = calendar.toMonthDay(year, yearDay);
                month = dayOfYear >> 8;
                day = dayOfYear & 0xff;
                date = ThemeDataHelper.withVersionAndDay(from, month, day);
                emit(date);
            }
        }
    }
}
