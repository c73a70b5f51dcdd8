package text.util

/**
 * The ranges of input between the matches that getNextMatch finds, from startIndex on. A match is
 * its index and length. With a positive limit at most limit ranges are made, the last one running
 * to the end of input.
 */
internal class DelimiterRangeSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        // -1 not yet computed, 0 done, 1 nextItem holds the next range
        var nextState: Int = -1
        var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        var nextSearchIndex: Int = currentStartIndex
        var nextItem: IntRange? = null
        var counter: Int = 0

        private fun calcNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
                return
            }
            val match = if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) null
                        else getNextMatch(input, nextSearchIndex)
            if (match == null) {
                nextItem = currentStartIndex..input.getLastIndex()
                nextSearchIndex = -1
            } else {
                val (index, length) = match
                nextItem = currentStartIndex until index
                currentStartIndex = index + length
                // An empty match moves the search on by one so it cannot match at the same place
                // again.
                nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
            }
            nextState = 1
        }

        override fun next(): IntRange {
            if (nextState == -1) calcNext()
            if (nextState == 0) throw NoSuchElementException()
            val result = nextItem as IntRange
            nextItem = null
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1) calcNext()
            return nextState == 1
        }
    }
}
