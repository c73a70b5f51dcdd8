package app.collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The collection helpers the app calls, at the end of their class chain.
 */
public final class CollectionHelpers extends Extension {

    /**
     * A new list with the elements in random order; the source is left as it is.
     */
    public static <T> List<T> shuffled(Iterable<? extends T> source) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : source) {
            list.add(item);
        }
        Collections.shuffle(list);
        return list;
    }
}
