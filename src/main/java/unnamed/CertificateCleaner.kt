/*
 * Declares one operation that maps an X509Certificate to a certificate.
 */
package unnamed

import java.security.cert.X509Certificate

interface CertificateCleaner {
    fun clean(certificate: X509Certificate): X509Certificate
}
