/*
 * Declares callbacks for HTTP/2 push promises, pushed headers, stream resets and data frames, plus
 * one shared NO_OP instance that @JvmField exposes to Java as a static field.
 */
package unnamed

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

interface Http2Listener {

    fun pushPromise(streamId: Int, requestHeaders: List<Header>): Boolean

    fun headers(streamId: Int, responseHeaders: List<Header>, associatedStream: Boolean): Boolean

    fun rstStream(streamId: Int, errorCode: ErrorCode)

    fun data(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean

    companion object {
        @JvmField
        val NO_OP: Http2Listener = NoOpHttp2Listener()
    }
}

/** Refuses every pushed stream (returns true) and discards its data. */
private class NoOpHttp2Listener : Http2Listener {
    override fun pushPromise(streamId: Int, requestHeaders: List<Header>) = true

    override fun headers(streamId: Int, responseHeaders: List<Header>, associatedStream: Boolean) = true

    override fun rstStream(streamId: Int, errorCode: ErrorCode) {}

    override fun data(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean {
        // Consumes exactly length bytes so the source moves past this payload without reading it;
        // okio's skip throws EOFException if fewer bytes remain.
        source.skip(length.toLong())
        return true
    }
}
