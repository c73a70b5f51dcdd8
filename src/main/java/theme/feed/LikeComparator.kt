/*
 * Wraps a two-argument function as a Comparator and returns its result unchanged as the order.
 */
package theme.feed

class LikeComparator<T>(
        private val comparisonFunction: Function2<T, T, Int>
) : Comparator<T> {
    override fun compare(themeA: T, themeB: T): Int {
        return comparisonFunction.invoke(themeA, themeB)
    }
}
