/*
 * Provides a blank check and a String region match that calls Java's String.regionMatches, using
 * the case-insensitive overload only when ignoreCase is set.
 */
package text.util

public fun String.isBlank(): kotlin.Boolean {
    return length == 0 || indices.all { this[it].isWhitespace() }
}

public fun String.regionMatches(thisOffset: kotlin.Int, ignoreCase: kotlin.Boolean, other: kotlin.String, otherOffset: kotlin.Int, length: kotlin.Int): kotlin.Boolean =
    if (!ignoreCase) (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
    else (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)
