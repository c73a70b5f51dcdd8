/*
 * Expands each packed day entry into dates within the year of the given time. A zero offset gives
 * every matching weekday of that year, and a positive or negative offset gives one counted
 * occurrence. The constructor packs each offset and weekday ordinal into one int. addDates unpacks
 * them and walks day-of-year numbers. It converts those numbers through the calendar into packed
 * month and day values and passes each built date to emit.
 */
package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;
import java.util.List;

final class ByDayIterator extends BaseIterator
{
    /**
     * Each entry is the offset shifted left by eight plus the weekday ordinal. Offset 2 with
     * ordinal 3 packs to 515, and offset -1 with ordinal 3 packs to -253; the arithmetic shift and
     * the 0xff mask unpack the latter back to -1 and 3.
     */
    private final int[] dayCodes;

    public ByDayIterator(RecurrenceRule rule, ParentIterator parent, CalendarSource calendar, long seed)
    {
        super(parent, calendar, seed);
        List<RecurrenceRule.DayOffset> list = rule.getDayOffsets();
        dayCodes = new int[list.size()];
        int index = 0;

        for (int size = list.size(); index < size; index++) {
            RecurrenceRule.DayOffset value = list.get(index);
            dayCodes[index] = (value.offset << 8) + value.day.ordinal();
        }
    }

    @Override
    final void addDates(long from, long until)
    {
        int year = ThemeDataHelper.getYearCode(from);
        for (int weekday : dayCodes)
        {
            int n = weekday >> 8;
            int day = weekday & 0xff;
            int firstDayOfMonthWeekday = calendar.yearStartWeekday(year);
            // First day of the year on the wanted weekday: a year starting on ordinal 2 and
            // wanting ordinal 0 gives (0 - 2 + 7) % 7 + 1 = 6.
            int dayOfYear = (day - firstDayOfMonthWeekday + 7) % 7 + 1;
            int daysInYear = calendar.daysInYear(year);
            long date;

            if (n == 0)
            {
                while (dayOfYear <= daysInYear)
                {
                    int adjustedDayMonth = calendar.toMonthDay(year, dayOfYear);
                    int adjustedMonth = adjustedDayMonth >> 8;
                    int adjustedDay = adjustedDayMonth & 0xff;
                    date = ThemeDataHelper.withVersionAndDay(from, adjustedMonth, adjustedDay);
                    emit(date);
                    dayOfYear += 7;
                }
            }
            else
            {
                if (n > 0)
                {
                    dayOfYear = android.support.v4.media.MathStringHelper.addMultiplyAdd(n, -1, 7, dayOfYear);
                    if (dayOfYear > daysInYear) {
                        // The counted occurrence lies past the year's end, so nothing is emitted
                        // for this entry.
                        continue;
                    }
                }
                else
                {
                    // daysInYear minus this remainder is a multiple of seven, so adding it keeps
                    // the weekday. With 365 days and a first match on day 6 the sum is 370, which
                    // is past the end and steps back to 363, the last match of the year.
                    int numberOfWeeks = daysInYear % 7;
                    dayOfYear += daysInYear - numberOfWeeks;
                    if (dayOfYear > daysInYear) {
                        dayOfYear -= 7;
                    }

                    dayOfYear = android.support.v4.media.MathStringHelper.addMultiplyAdd(n, 1, 7, dayOfYear);
                    if (dayOfYear <= 0)  {
                        continue;
                    }
                }

                int adjustedDayMonth = calendar.toMonthDay(year, dayOfYear);
                date = ThemeDataHelper.withVersionAndDay(from, adjustedDayMonth >> 8, adjustedDayMonth & 0xff);
                emit(date);
            }
        }
    }
}
