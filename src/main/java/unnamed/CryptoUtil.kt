/*
 * Encrypts and decrypts strings with AES so that text made by encryptToBase64 is read back by
 * decrypt under the same key string.
 */
package unnamed

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding with key = first 16 bytes of SHA-256(key string); text = Base64(IV || ciphertext).
 */
object CryptoUtil {
    private fun aesKey(key: String?) =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key!!.toByteArray()).copyOf(16), "AES")

    /**
     * A fresh random IV per call makes the same text and key give different output each time;
     * prepending it lets decrypt recover it with only the key.
     */
    fun encryptToBase64(plain: String, key: String?): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }

    fun decrypt(data: String?, key: String?): String {
        val bytes = Base64.decode(data!!, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The first 16 decoded bytes are the IV and the rest the cipher text; input under 16 bytes
        // makes the IV spec throw, and a wrong key usually fails the padding check in doFinal.
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key), IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }
}
