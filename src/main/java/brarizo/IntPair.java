/*
 * Mutable holder for two ints, first and second, read and written directly.
 */
package brarizo;

public final class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
