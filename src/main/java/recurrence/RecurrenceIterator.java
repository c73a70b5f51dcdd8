/*
 * Acts as the root of an iterator chain, with no parent, and produces dates by stepping a current
 * value with the rule's stepper. nextDate returns the value from before each step. onAdvance lets
 * the stepper realign that value. buffer wraps one date per call in a reused single-slot buffer.
 */
package recurrence;

import calendar.CalendarSource;

// Use stepper to discover next recurrence
public final class RecurrenceIterator extends BaseIterator
{
    private final RecurrenceStepper stepper;
    private final int stepCount;
    private final CalendarSource calendar;

    private final RecurrenceBuffer buffer = new RecurrenceBuffer(1);

    private long current;

    public RecurrenceIterator(RecurrenceRule rule, CalendarSource calendar, long seed) {
        super(null, calendar, seed);
        stepper = rule.getStepper();
        stepCount = rule.getStepCount();
        this.calendar = calendar;
        current = seed;
    }

    @Override
    final void addDates(long currentTime, long dtStart) {
    }

    @Override
    final void onAdvance(long seed) {
        current = stepper.adjustStep(calendar, current, stepCount, seed);
    }

    @Override
    public final long nextDate()
    {
        // Gives up with an IllegalArgumentException after 4320 consecutive skipped dates, so a
        // rule whose dates are all skipped cannot loop forever.
        for (int count = 4320; --count >= 0; )
        {
            long date = current;
            current = stepper.step(calendar, date, stepCount);

            if (pendingCount > 0 && isSkipped(date)) {
                continue;
            }

            return date;
        }

        throw new IllegalArgumentException("too many empty recurrence sets");
    }

    @Override
    final RecurrenceBuffer buffer()
    {
        RecurrenceBuffer buffer = this.buffer;
        // The same buffer is cleared and refilled on every call, so a caller must read it before
        // calling again.
        buffer.clear();
        buffer.add(nextDate());
        return buffer;
    }
}
