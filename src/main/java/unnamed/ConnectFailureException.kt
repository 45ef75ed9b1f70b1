/*
 * Keeps the first connect IOException as the cause. Each later one passed to recordSuppressed is
 * added as suppressed onto that first exception and becomes lastException, which only this class
 * can set.
 */
package unnamed

import java.io.IOException

class ConnectFailureException(firstConnectException: IOException) : RuntimeException(firstConnectException) {
    val firstException: IOException = firstConnectException
    var lastException: IOException = firstConnectException
        private set

    fun recordSuppressed(e: IOException) {
        firstException.addSuppressed(e)
        lastException = e
    }
}
