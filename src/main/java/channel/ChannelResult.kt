/*
 * Wraps one channel outcome, either a plain value or a Closed marker holding the close cause, and
 * compares, hashes and prints it by that wrapped value.
 */
package channel

public class ChannelResult<T>
/**
 * The constructor is private, so instances come only from of.
 */
private constructor(
    public val value: Any?
) {
    override fun equals(other: Any?): Boolean = other is ChannelResult<*> && value == other.value
    /**
     * A null value hashes to 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = when (value) {
        is Closed -> value.toString() // "Closed(...)"
        else -> "Value($value)"
    }

    public open class ResultBase

    public class Closed(@JvmField public val cause: Throwable?) : ResultBase() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    public companion object {
        @JvmStatic
        public fun <E> of(value: Any?): ChannelResult<E> = ChannelResult<E>(value)
    }
}
