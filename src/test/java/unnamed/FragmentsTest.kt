/*
 * Plain JUnit tests, without the Robolectric runner, of small helpers: log prefixes, ordered
 * union, exception chaining, coroutine context keys and copied library pieces. Interceptor is a
 * ContinuationInterceptor that hands each continuation back unchanged and is keyed by
 * ContinuationInterceptor. SpecialInterceptor adds a SubKey over that key whose cast gives null
 * for any other element type.
 */
package unnamed

import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private open class Interceptor : ContinuationInterceptor {
    override val key: CoroutineContext.Key<*> get() = ContinuationInterceptor
    override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
    override fun releaseContinuation(continuation: Continuation<*>) {}
}

private class SpecialInterceptor : Interceptor() {
    companion object Key : SubKey<ContinuationInterceptor, SpecialInterceptor>(ContinuationInterceptor, { it as? SpecialInterceptor })
}

class FragmentsTest {

    @Test
    fun logHelperAlternatesPrefixesOnlyForFullTags() {
        // the only caller of LogHelper in this JVM, so the shared toggle starts at its first prefix
        assertEquals(". a", LogHelper.applyPrefix("a", true))
        // A false flag returns the tag as it is and leaves the toggle alone, which is why the next
        // full tag gets the second prefix " .c".
        assertEquals("b", LogHelper.applyPrefix("b", false))
        assertNull(LogHelper.applyPrefix(null, false))
        assertEquals(" .c", LogHelper.applyPrefix("c", true))
        assertEquals(". d", LogHelper.applyPrefix("d", true))
    }

    @Test
    fun unionKeepsThisSetFirstThenNewElementsInOrder() {
        // This set's order 3, 1, 2 stays; of the argument, 2 and 1 are skipped as already present
        // and 5, 4 follow in their given order.
        assertEquals(listOf(3, 1, 2, 5, 4), (setOf(3, 1, 2) union listOf(2, 5, 1, 4)).toList())
        assertEquals(listOf(3, 1, 5), (setOf(3, 1) union sequenceOf(1, 5).asIterable()).toList())
    }

    @Test
    fun connectFailureSuppressesLaterFailuresOntoTheFirst() {
        val first = java.io.IOException("1")
        val second = java.io.IOException("2")
        val third = java.io.IOException("3")
        val e = ConnectFailureException(first)
        // Later failures are added to the first exception's suppressed list, not to e, while
        // lastException follows the newest.
        e.recordSuppressed(second)
        e.recordSuppressed(third)
        assertSame(first, e.cause)
        assertEquals(listOf(second, third), first.suppressed.toList())
        assertSame(third, e.lastException)
    }

    @Test
    fun interceptorAnswersItsKeyAndMatchingSubKeys() {
        val plain = Interceptor()
        assertSame(plain, plain[ContinuationInterceptor])
        assertNull(plain[ExceptionHandler])
        assertSame(EmptyCoroutineContext, plain.minusKey(ContinuationInterceptor))
        assertSame(plain, plain.minusKey(ExceptionHandler))
        // a sub-key accepts the base key but only elements of its own type
        assertNull(plain[SpecialInterceptor])
        assertSame(plain, plain.minusKey(SpecialInterceptor))
        val special = SpecialInterceptor()
        assertSame(special, special[SpecialInterceptor])
        assertSame(EmptyCoroutineContext, special.minusKey(SpecialInterceptor))
    }

    @Test
    fun libraryCopiesKeepTheirRules() {
        // boxInt gives a new object on each call, even for equal values.
        assertNotSame(boxInt(1), boxInt(1))
        val random = ThreadLocalRandomSource()
        repeat(1000) { assertTrue(random.nextBits(3) in 0..7) }
        assertEquals(0, random.nextBits(0))
        val source = Buffer().writeUtf8("abcdef")
        // NO_OP consumes 4 bytes, "abcd", from the source, leaving "ef", and still returns true.
        assertTrue(Http2Listener.NO_OP.data(1, source, 4, false))
        assertEquals("ef", source.readUtf8())
    }
}
