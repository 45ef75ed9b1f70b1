package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Implementations pair a socket test with TLS setup and selected-protocol lookup for the sockets
 * they accept.
 */
internal interface SslSocketAdapter {
    /**
     * Returns true if this adapter matches the socket.
     */
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    /**
     * Configure the protocols of `sslSocket` to be negotiated during the TLS handshake.
     */
    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)

    /**
     * Returns the negotiated protocol.
     */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun isSupported(): Boolean
}
