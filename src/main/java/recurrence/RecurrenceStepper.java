/*
 * Turns a rule's FREQ and INTERVAL into moves on packed dates. Calendar units (year, month, day,
 * week) go through the year code or CalendarSource. Time units add seconds to the time of day and
 * carry whole days into the date. adjustStep builds on step to find the last step before a seed
 * date, so iteration can start near it.
 */
package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;

/**
 * Moves a packed date on by a number of the rule's frequency units (FREQ and INTERVAL).
 */
enum RecurrenceStepper
{
    YEARLY
            {
                @Override
                long step(CalendarSource calendar, long date, int count)
                {
                    // Only the year code changes; month, day and time are copied from the given
                    // date.
                    return ThemeDataHelper.withYearCode(ThemeDataHelper.getYearCode(date) + count, date);
                }
            },
    MONTHLY
            {
                @Override
                long step(CalendarSource calendar, long date, int count)
                {
                    return calendar.nextMonth(date, count);
                }
            },
    WEEKLY
            {
                @Override
                long step(CalendarSource calendar, long date, int count)
                {
                    // A week is seven days, so INTERVAL=2 moves fourteen days.
                    return calendar.nextDay(date, count * 7);
                }
            },
    DAILY
            {
                @Override
                long step(CalendarSource calendar, long date, int count)
                {
                    return calendar.nextDay(date, count);
                }
            },
    HOURLY
            {
                @Override
                long step(CalendarSource calendar, long date, int count)
                {
                    // The long literal makes the product long, so a large count cannot overflow
                    // int here.
                    return addSeconds(calendar, date, count * 3600L);
                }
            },
    MINUTELY
            {
                @Override
                long step(CalendarSource calendar, long date, int count)
                {
                    return addSeconds(calendar, date, count * 60L);
                }
            },
    SECONDLY
            {
                @Override
                long step(CalendarSource calendar, long date, int count)
                {
                    return addSeconds(calendar, date, count);
                }
            };

    abstract long step(CalendarSource calendar, long date, int count);

    /**
     * The last date reached by whole steps from current that still lies before seed, or current
     * itself when that is not before seed.
     */
    long adjustStep(CalendarSource calendar, long current, int count, long seed)
    {
        // next runs one step ahead of current, so the loop ends on the last value still before
        // seed. Daily with count 3 from day 1 and seed day 10 visits 1, 4, 7, then reaches 10 and
        // returns 7.
        long next = current;
        while (next < seed)
        {
            current = next;
            next = step(calendar, current, count);
        }
        return current;
    }

    /**
     * Adds seconds to the time of day, carrying whole days into the date.
     */
    static long addSeconds(CalendarSource calendar, long date, long seconds)
    {
        // The time of day in seconds, built from the three time fields of the packed date as
        // hours, minutes and seconds.
        long time = ThemeDataHelper.getRowIndex(date) * 3600L + ThemeDataHelper.getColumnIndex(date) * 60L
                + ThemeDataHelper.getSlotIndex(date) + seconds;
        // Whole days in the sum move the date forward, and the remainder becomes the new time. At
        // 23:30:00 plus 3600 seconds, time is 88200: one day is carried, 1800 remains, and the
        // result is 00:30:00 on the next day.
        int days = (int) (time / 86400L);
        time %= 86400L;
        long result = days > 0 ? calendar.nextDay(date, days) : date;
        // The year, version and day codes come from the shifted date, and the time fields from the
        // remainder.
        return ThemeDataHelper.packFields(ThemeDataHelper.getYearCode(result), ThemeDataHelper.getVersionCode(result),
                ThemeDataHelper.getDayCode(result), (int) (time / 3600L), (int) (time / 60L % 60L), (int) (time % 60L));
    }
}
