/*
 * Emits one date per weekday ordinal the rule lists with a zero offset, each from
 * calendar.withMonth with that ordinal and the given time. Dates come in ascending ordinal order
 * and pass through no further filter.
 */
package recurrence;

import calendar.CalendarSource;

final class ByMonthMaskIterator extends BaseIterator
{
    private final int monthMask;

    public ByMonthMaskIterator(RecurrenceRule rule, ParentIterator parent, CalendarSource calendar, long seed)
    {
        super(parent, calendar, seed);
        int mask = 0;
        for (RecurrenceRule.DayOffset day : rule.getDayOffsets())
        {
            if (day.offset == 0) {
                mask |= 1 << day.day.ordinal();
            }
        }

        monthMask = mask;
    }

    @Override
    final void addDates(long currentTime, long seed)
    {
        int mask = monthMask;
        int month = 0;

        while (mask > 0)
        {
            while ((mask & 1) == 0)
            {
                mask >>= 1;
                month++;
            }

            emit(calendar.withMonth(month, currentTime));
            // This shift moves past the bit just used, so each set bit is visited once.
            mask >>= 1;
            month++;
        }
    }
}
