/*
 * Backs getRandom with a ThreadLocal whose initialValue builds a new Random, so each thread gets
 * its own instance on its first get.
 */
package app.random

import java.util.Random

// Hands out one Random instance per thread.
class RandomProvider : BaseRandom() {

    class RandomStorage internal constructor() : ThreadLocal<Random>() {
        public override fun initialValue(): Random {
            return Random()
        }
    }

    private val storage = RandomStorage()

    override fun getRandom(): Random {
        val random = this.storage.get()
        return random
    }

}
