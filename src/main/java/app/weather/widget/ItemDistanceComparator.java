package app.weather.widget;

import java.util.Comparator;

public final class ItemDistanceComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        CalendarPage.EventItem dayItem = (CalendarPage.EventItem) left;
        CalendarPage.EventItem dayItem2 = (CalendarPage.EventItem) right;
        // Casts the difference of distances to int, so any fraction is dropped and two items less
        // than one apart compare as equal.
        return (int) (dayItem.startMillis - dayItem2.startMillis);
    }
}
