/*
 * Emits, for each weekday ordinal the rule lists with a zero offset, the date that
 * calendar.withMonth returns for that ordinal and the given time. A date is kept only when its
 * version code is listed under BYMONTH. With no BYMONTH field, it is kept when its version code
 * equals that of the given time.
 */
package recurrence;

import app.util.ThemeDataHelper;
import calendar.CalendarSource;
import com.android.billingclient.api.AppHelpers;

final class ByMonthIterator extends BaseIterator
{
    private final int[] monthList;
    /**
     * One bit per weekday ordinal taken from zero-offset day entries; entries with any offset are
     * left out.
     */
    private final int monthMask;

    public ByMonthIterator(RecurrenceRule rule, ParentIterator base, CalendarSource source, long seed)
    {
        super(base, source, seed);
        int mask = 0;

        for (RecurrenceRule.DayOffset day : rule.getDayOffsets())
        {
            if (day.offset == 0) {
                mask |= 1 << day.day.ordinal();
            }
        }

        monthMask = mask;

        if (rule.hasField(RecurrenceRule.RuleField.BYMONTH)) {
            monthList = AppHelpers.toIntArray(rule.valuesOf(RecurrenceRule.RuleField.BYMONTH));
        }
        else {
            monthList = null;
        }
    }

    @Override
    final void addDates(long from, long until)
    {
        int year = ThemeDataHelper.getVersionCode(from);
        int mask = monthMask;
        int index = 0;

        while (mask > 0)
        {
            // Skips clear bits so index tracks the ordinal of the lowest set bit. A mask of 0b101
            // visits 0 and 2, and an empty mask emits nothing.
            while ((mask & 1) == 0)
            {
                mask >>= 1;
                ++index;
            }

            long date = calendar.withMonth(index, from);
            int adjustedYear = ThemeDataHelper.getVersionCode(date);
            int[] list = monthList;

            if (list != null && AppHelpers.indexOf(adjustedYear, list) >= 0 || (list == null && adjustedYear == year)) {
                emit(date);
            }

            mask >>= 1;
            ++index;
        }
    }
}
