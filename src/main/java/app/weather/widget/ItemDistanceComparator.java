package app.weather.widget;

import java.util.Comparator;

public final class ItemDistanceComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        CalendarPage.DayItem dayItem = (CalendarPage.DayItem) left;
        CalendarPage.DayItem dayItem2 = (CalendarPage.DayItem) right;
        // Casts the difference of distances to int, so any fraction is dropped and two items less
        // than one apart compare as equal.
        return (int) (dayItem.distance - dayItem2.distance);
    }
}
