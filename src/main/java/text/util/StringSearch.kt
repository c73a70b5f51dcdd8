/*
 * Substring search and region matching over any CharSequence. A case-sensitive search on a String
 * goes to Java's String methods. Every other search checks each candidate offset in turn with
 * regionMatches, and that check compares uppercase and lowercase forms when case is ignored.
 * rangeSubstring turns an inclusive IntRange into a substring, and rememberDelimiters checks its
 * limit before it builds a delimiter range sequence.
 */
package text.util

private fun CharSequence.indexOfInternal(
    string: CharSequence,
    startIndex: Int,
    endIndex: Int,
    ignoreCase: Boolean,
    reverse: Boolean
): Int = (if (!reverse)
{
    // Clamping keeps the scan inside the text. The inclusive end at length lets only an empty
    // needle match there, because regionMatches rejects any offset that leaves too few characters.
    IntRange(startIndex.coerceAtLeast(0), endIndex.coerceAtMost(length))
}
else
{
    // A reverse scan steps down from min(startIndex, last index) to max(endIndex, 0), so the first
    // hit is the rightmost one.
    IntProgression.fromClosedRange(
        startIndex.coerceAtMost(getLastIndex()),
        endIndex.coerceAtLeast(0),
        -1
    )
}
).firstOrNull {
    if (this is String && string is String)
    {
        string.regionMatches(0, this, it, string.length, ignoreCase)
    }
    else
    {
        string.regionMatches(0, this, it, string.length, ignoreCase)
    }
} ?: -1

fun String.lastIndexOfString(
    string: String,
    flags: kotlin.Int
): Int {
    // bit 2 of flags starts the search at the last index, otherwise at 0
    val start = if (flags and 2 != 0) getLastIndex() else 0
    return (this as java.lang.String).lastIndexOf(
        string,
        start
    )
}


/**
 * A negative offset, or a region that runs past either sequence, gives false, and a zero length
 * with valid offsets gives true. For example, "ab" with thisOffset 1 and length 2 fails, since 1 >
 * 2 - 2.
 */
fun CharSequence.regionMatches(
    thisOffset: kotlin.Int,
    other: CharSequence,
    otherOffset: kotlin.Int,
    length: kotlin.Int,
    ignoreCase: kotlin.Boolean
): Boolean {
    if (otherOffset < 0 ||
            thisOffset < 0 ||
            thisOffset > this.length - length ||
            otherOffset > other.length - length
    )
    {
        return false
    }

    for (index in 0 until length)
    {
        if (!this[thisOffset + index].equals(
                other[otherOffset + index],ignoreCase
            )
        )
        {
            return false
        }
    }
    return true
}


private fun Char.equals(expected: Char,ignoreCase: kotlin.Boolean): Boolean {
    if (equals(expected)) return true
    if (!ignoreCase) return false
    val firstUp  = this.uppercaseChar()
    val secondUp = expected.uppercaseChar()
    return firstUp == secondUp || firstUp.lowercaseChar() == secondUp.lowercaseChar()
}


/**
 * Adding 1 turns the inclusive end into subSequence's exclusive end: 1..3 on "abcde" gives "bcd",
 * and 0..-1 gives "".
 */
fun CharSequence.rangeSubstring(range: IntRange): String {
    return subSequence(range.start, range.endInclusive + 1).toString()
}

fun checkLimit(limit: Int) {
    if (limit < 0)
        throw IllegalArgumentException("Limit must be non-negative, but was $limit")
}

fun CharSequence.getLastIndex(): kotlin.Int {
    return length - 1
}

fun CharSequence.indexOfString(
    string: String,
    startIndex: kotlin.Int = 0,
    ignoreCase: kotlin.Boolean = false
): Int {

    // Only a case-sensitive String uses Java's indexOf; everything else scans forward from
    // startIndex up to length.
    if (!ignoreCase && this is kotlin.String)
    {

        return (this as java.lang.String).indexOf(string, startIndex)
    }
    else
    {

        return indexOfInternal(string, startIndex, length, ignoreCase, false)
    }

}

internal fun CharSequence.rememberDelimiters(
    delimiters: Array<out String>,
    ignoreCase: Boolean,
    limit: Int
): Sequence<IntRange> {
    // A negative limit throws here, before any sequence is built.
    checkLimit(limit)
    return DelimiterRangeSequence(
        this,
        0,
        limit,
        DelimiterMatcher(delimiters.asList(), ignoreCase)
    )
}
