package unnamed

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signed JSON body: the entries (null as "") plus "sign" = hex HMAC-SHA256 (token key) of the
 * entries sorted by key as "k=v" joined with "&".
 */
object ParamSigner {
    fun sign(map: Map<String, String?>): String {
        val params = map.mapValues { it.value ?: "" }
        val canonical = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(AppSessionStore.getEncodeTokenKey()!!.toByteArray(), "HmacSHA256"))
        val sign = mac.doFinal(canonical.toByteArray()).joinToString("") { "%02x".format(it) }
        return JsonHelper.instance.toJson(params + ("sign" to sign))
    }
}

/**
 * Log body: the entries (null as "") as JSON, encrypted with the token key.
 */
object ParamsEncoder {
    fun encode(map: Map<String, String?>): String =
        CryptoUtil.encryptToBase64(JsonHelper.instance.toJson(map.mapValues { it.value ?: "" }), AppSessionStore.getEncodeTokenKey())
}
