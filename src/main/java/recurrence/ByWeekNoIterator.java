/*
 * Resolves the rule's sorted week numbers into dates that lie inside the month of the given time,
 * copying its row, column and slot indices onto each emitted date. For each week it first tries
 * the weekday taken from the seed date, then the calendar's first weekday, then the day before
 * that. It emits the first attempt whose resolved day falls in the wanted month.
 */
package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;
import com.android.billingclient.api.AppHelpers;

final class ByWeekNoIterator extends BaseIterator
{
    private final int[] weekNumbers;
    /**
     * Weekday of the seed date, computed once in the constructor.
     */
    private final int firstWeekday;

    public ByWeekNoIterator(RecurrenceRule rule, ParentIterator base, CalendarSource source, final long seed)
    {
        super(base, source, seed);
        weekNumbers = AppHelpers.toSortedIntArray(rule.valuesOf(RecurrenceRule.RuleField.BYWEEKNO));
        firstWeekday = source.weekdayOf(ThemeDataHelper.getYearCode(seed), ThemeDataHelper.getVersionCode(seed), ThemeDataHelper.getDayCode(seed));
    }

    @Override
    final void addDates(long from, long until)
    {
        int year = ThemeDataHelper.getYearCode(from);
        int month = ThemeDataHelper.getVersionCode(from);
        int calendarYear = ThemeDataHelper.getRowIndex(from);
        int hour = ThemeDataHelper.getColumnIndex(from);
        int minute = ThemeDataHelper.getSlotIndex(from);
        int numberOfWeeks = calendar.weeksInYear(year);

        for (int weekNumber : weekNumbers)
        {
            long date;
            if (weekNumber < 0) {
                // Negative numbers count from the year's end: with 52 weeks, -1 becomes 52, and
                // anything still outside 1 to 52 is skipped.
                weekNumber += numberOfWeeks + 1;
            }

            if (weekNumber <= 0 || weekNumber > numberOfWeeks) {
                continue;
            }

            int dayOfYear = calendar.dayOfYearForWeek(year, weekNumber, firstWeekday);
            int adjustedDayMonth = calendar.toMonthDay(year, dayOfYear);

            if (adjustedDayMonth >> 8 == month) {
                date = ThemeDataHelper.packFields(year, month, adjustedDayMonth & 0xff, calendarYear, hour, minute);
                emit(date);
                continue;
            }

            // The week starts in another month: try the calendar's week start, then the day before it
            int diff = (firstWeekday - calendar.firstWeekday + 7) % 7;
            // The weekday just before the calendar's week start: a start of 1 gives 0 and a start
            // of 0 gives 6.
            int weekdayInYear = (calendar.firstWeekday + 6) % 7;
            // Java's % keeps the dividend's sign, so this offset lies between -5 and 0; first
            // weekday 1 and seed weekday 3 give -4.
            int previousDayOffset = (firstWeekday - calendar.firstWeekday - 6) % 7;
            dayOfYear = calendar.dayOfYearForWeek(year, weekNumber, calendar.firstWeekday);

            // Fallback days outside the year are dropped rather than wrapped into a neighbouring
            // year.
            if (dayOfYear < 1 || dayOfYear > calendar.daysInYear(year)) {
                continue;
            }

            adjustedDayMonth = calendar.toMonthDay(year, dayOfYear);
            if (adjustedDayMonth >> 8 == month) {
                // diff moves the found week-start day forward to the seed's weekday: week start 1
                // and seed weekday 3 give a diff of 2.
                date = ThemeDataHelper.packFields(year, month, (adjustedDayMonth & 0xff) + diff, calendarYear, hour, minute);
                emit(date);
                continue;
            }

            dayOfYear = calendar.dayOfYearForWeek(year, weekNumber, weekdayInYear);

            if (dayOfYear < 1 || dayOfYear > calendar.daysInYear(year)) {
                continue;
            }

            adjustedDayMonth = calendar.toMonthDay(year, dayOfYear);
            if (adjustedDayMonth >> 8 == month)
            {
                date = ThemeDataHelper.packFields(year, month, (adjustedDayMonth & 0xff) + previousDayOffset, calendarYear, hour, minute);
                emit(date);
            }
        }
    }
}
