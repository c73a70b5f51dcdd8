/*
 * Wraps a lib-recur rule and hands the recurrence iterators only what they read: BYDAY entries as
 * DayOffset values, the integer lists of BYMONTH, BYWEEKNO and BYYEARDAY, COUNT, and FREQ with
 * INTERVAL as a RecurrenceStepper and a step count. Parsing happens once in the constructor; every
 * getter reads the parsed rule afresh.
 */
package recurrence;

import org.dmfs.rfc5545.Weekday;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;

import java.util.ArrayList;
import java.util.List;

/**
 * An RFC 5545 RRULE as the iterators of this package read it. Parsing is lib-recur's.
 */
public final class RecurrenceRule
{
    /**
     * The list parts of a rule that the iterators read.
     */
    public enum RuleField
    {
        BYMONTH, BYWEEKNO, BYYEARDAY
    }

    /**
     * A BYDAY entry: the weekday and its position (0 for every one).
     */
    public static final class DayOffset
    {
        public final int offset;
        public final Weekday day;

        DayOffset(int offset, Weekday day)
        {
            this.offset = offset;
            this.day = day;
        }
    }

    /**
     * The parsed rule; its class shares this class's simple name, so it is named in full
     * throughout.
     */
    private final org.dmfs.rfc5545.recur.RecurrenceRule rule;

    public RecurrenceRule(String recur) throws InvalidRecurrenceRuleException
    {
        rule = new org.dmfs.rfc5545.recur.RecurrenceRule(recur);
    }

    /**
     * Gives an empty list, never null, when the rule has no BYDAY part, so callers can loop
     * without a check.
     */
    List<DayOffset> getDayOffsets()
    {
        List<DayOffset> result = new ArrayList<>();
        List<org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum> days = rule.getByDayPart();
        if (days != null)
        {
            for (org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum day : days)
            {
                result.add(new DayOffset(day.pos, day.weekday));
            }
        }
        return result;
    }

    List<Integer> valuesOf(RuleField field)
    {
        // RuleField constants map to lib-recur parts by name, so each constant must spell a Part
        // exactly or valueOf throws IllegalArgumentException.
        return rule.getByPart(org.dmfs.rfc5545.recur.RecurrenceRule.Part.valueOf(field.name()));
    }

    boolean hasField(RuleField field)
    {
        return rule.hasPart(org.dmfs.rfc5545.recur.RecurrenceRule.Part.valueOf(field.name()));
    }

    int getCount()
    {
        return rule.getCount();
    }

    RecurrenceStepper getStepper()
    {
        // FREQ maps to a stepper by name: a rule with FREQ=WEEKLY gives WEEKLY, which steps seven
        // days per unit.
        return RecurrenceStepper.valueOf(rule.getFreq().name());
    }

    int getStepCount()
    {
        return rule.getInterval();
    }
}
