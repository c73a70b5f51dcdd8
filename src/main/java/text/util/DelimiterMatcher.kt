package text.util

/**
 * Finds the first of the delimiters at or after an index: the index and the delimiter's length,
 * or null when none is found. Where several match at one index, the first listed wins.
 */
internal class DelimiterMatcher(
    private val delimiters: List<String>,
    private val ignoreCase: Boolean
) : (CharSequence, Int) -> Pair<Int, Int>? {

    override fun invoke(input: CharSequence, startIndex: Int): Pair<Int, Int>? {
        if (!ignoreCase && delimiters.size == 1) {
            val delimiter = delimiters[0]
            val index = input.indexOfString(delimiter, startIndex)
            return if (index < 0) null else index to delimiter.length
        }
        for (index in startIndex.coerceAtLeast(0)..input.length) {
            val delimiter = delimiters.firstOrNull { it.regionMatches(0, input, index, it.length, ignoreCase) }
            if (delimiter != null) return index to delimiter.length
        }
        return null
    }
}
