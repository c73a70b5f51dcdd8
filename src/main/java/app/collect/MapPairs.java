/*
 * Copies each kotlin Pair's first and second values into a LinkedHashMap as a key and its value.
 */
package app.collect;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Pair;

class MapPairs extends ParticleVariantA {

    public static final void putPairsFromArray(LinkedHashMap target, Pair[] pairs) {
        // A later pair with an equal key overwrites the earlier value, but the key keeps its first
        // insertion position.
        for (Pair pair : pairs) {
            target.put(pair.getFirst(), pair.getSecond());
        }
    }

    public static final void putPairsFromList(ArrayList pairs, LinkedHashMap target) {
        for (Pair pair : (ArrayList<Pair>) pairs) {
            target.put(pair.getFirst(), pair.getSecond());
        }
    }
}
