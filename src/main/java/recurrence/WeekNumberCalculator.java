/*
 * Counts weeks back from the end of the month, with integer division truncating toward zero. Day
 * 31 of 31 gives 0 / 7 - 1 = -1, day 25 gives -6 / 7 - 1 = -1, and day 24 gives -7 / 7 - 1 = -2.
 */
package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;
import function.WeekCalculator;

public final class WeekNumberCalculator implements WeekCalculator<Long, CalendarSource, Integer>
{
    @Override
    public final Integer weekNumber(Long value, CalendarSource calendar)
    {
        int yearCode = ThemeDataHelper.getYearCode(value), versionCode = ThemeDataHelper.getVersionCode(value);
        int dayCode = ThemeDataHelper.getDayCode(value);
        int daysInMonth = calendar.daysInMonth(yearCode, versionCode);
        int weekDiff = dayCode - daysInMonth;
        int weekNumber = weekDiff / 7 - 1;
        return weekNumber;
    }
}
