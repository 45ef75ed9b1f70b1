package unnamed

import com.google.android.gms.ads.AdValue

/**
 * The parameters of an ad revenue event.
 */
object AdEventBuilder {
    fun build(adValue: AdValue, adId: String, adType: String, action: String): Map<String, String> = mapOf(
        "currency" to adValue.currencyCode,
        "precision" to "${adValue.precisionType}",
        "valueMicros" to "${adValue.valueMicros}",
        "adId" to adId,
        "adType" to adType,
        "action" to action,
    )
}

/**
 * Records an analytics event with its parameters locally (EventLogger).
 */
object AnalyticsReporter {
    fun report(event: String, params: Map<String, String>) = EventLogger.log(event, params.toString())
}
