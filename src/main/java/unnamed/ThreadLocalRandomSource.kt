package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : AbstractRandom() {
    /**
     * Fetched on every access, so each thread uses its own generator.
     */
    override val random: Random get() = ThreadLocalRandom.current()
}
