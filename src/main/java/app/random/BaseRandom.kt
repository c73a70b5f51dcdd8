package app.random

import java.util.Random as JavaRandom
import kotlin.random.Random

/**
 * A kotlin Random that draws every value from the java.util.Random that getRandom hands out.
 */
abstract class BaseRandom : Random() {

    abstract fun getRandom(): JavaRandom

    // the upper bitCount bits of a random int, 0 when bitCount is 0
    override fun nextBits(bitCount: Int): Int =
        getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextInt(until: Int): Int = getRandom().nextInt(until)

    override fun nextLong(): Long = getRandom().nextLong()

    override fun nextBoolean(): Boolean = getRandom().nextBoolean()

    override fun nextDouble(): Double = getRandom().nextDouble()

    override fun nextFloat(): Float = getRandom().nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray {
        getRandom().nextBytes(array)
        return array
    }
}
