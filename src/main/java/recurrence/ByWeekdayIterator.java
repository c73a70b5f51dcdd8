/*
 * Expands packed weekday entries into dates within the month of the given time, passing its year
 * code and its version code to the calendar as year and month. A zero offset yields every matching
 * day of that month. A nonzero offset picks one occurrence, counted from the start or, when
 * negative, from the end.
 */
package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;
import java.util.List;

final class ByWeekdayIterator extends BaseIterator
{
    // Offset in the upper bits, weekday ordinal in the lowest eight bits
    private final int[] weekdays;

    public ByWeekdayIterator(RecurrenceRule rule, ParentIterator parent, CalendarSource calendar, final long start)
    {
        super(parent, calendar, start);

        List<RecurrenceRule.DayOffset> list = rule.getDayOffsets();
        weekdays = new int[list.size()];
        int index = 0;

        for (int size = list.size(); index < size; index++)
        {
            RecurrenceRule.DayOffset value = list.get(index);
            weekdays[index] = (value.offset << 8) + value.day.ordinal();
        }
    }

    @Override
    final void addDates(long from, long until)
    {
        int year = ThemeDataHelper.getYearCode(from);
        int month = ThemeDataHelper.getVersionCode(from);

        for (int weekday : weekdays)
        {
            int n = weekday >> 8;
            int day = weekday & 0xff;
            int firstDayOfMonthWeekday = calendar.weekdayOf(year, month, 1);
            int daysInMonth = calendar.daysInMonth(year, month);
            // First day number in the month with the wanted weekday: a month starting on ordinal 2
            // and wanting ordinal 4 gives 3.
            int firstDayOfWeek = (day - firstDayOfMonthWeekday + 7) % 7 + 1;
            long date;

            if (n == 0)
            {
                while (firstDayOfWeek <= daysInMonth)
                {
                    date = ThemeDataHelper.withDayCode(firstDayOfWeek, from);
                    emit(date);
                    firstDayOfWeek += 7;
                }
            }
            else
            {
                int weekCount = android.support.v4.media.MixedHelper.subtractDivideAddInt(daysInMonth, firstDayOfWeek, 7, 1);
                // Offsets from 1 to weekCount and from -weekCount to -1 are accepted; any other
                // offset emits nothing.
                if (n > 0 && n <= weekCount || n < 0 && n + weekCount + 1 > 0)
                {
                    // Turns the offset into whole weeks after the first match: with weekCount 5, 2
                    // becomes 1 (first + 7) and -1 becomes 4 (first + 28).
                    n = n > 0 ? n - 1 : n + weekCount;
                    date = ThemeDataHelper.withDayCode(n * 7 + firstDayOfWeek, from);
                    emit(date);
                }
            }
        }
    }
}
