package unnamed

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
