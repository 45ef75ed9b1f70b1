package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : AbstractRandom() {
    /**
     * Fetched on every access, so each thread uses its own generator.
     */
    override val random: Random get() = ThreadLocalRandom.current()
}

/** A kotlin.random.Random drawing from the java.util.Random that [random] gives on each call. */
abstract class AbstractRandom : kotlin.random.Random() {
    abstract val random: Random

    override fun nextBits(bitCount: Int): Int = random.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = random.nextInt()
}
