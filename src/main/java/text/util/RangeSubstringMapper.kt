/*
 * Maps an inclusive index range to that slice of the held input, as a function object.
 */
package text.util

internal class RangeSubstringMapper(private val input: CharSequence) : Function1<IntRange, String> {
    public override operator fun invoke(range: IntRange): String
        = input.rangeSubstring(range)
}
