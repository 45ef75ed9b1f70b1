/*
 * Reads the asset builtin_json.json on first use and serves five of its top-level members as JSON
 * text through a single shared instance.
 */
package unnamed

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The built-in JSON answers (asset builtin_json.json), used while no API answer is saved.
 */
class AdJsonSource {
    /**
     * Parsed once, on the first accessor call, so AppGlobals must be initialised by then; a
     * missing asset or malformed JSON throws at that call.
     */
    private val json: JsonObject by lazy {
        AppGlobals.getContext().assets.open("builtin_json.json").reader().use { JsonParser.parseReader(it).asJsonObject }
    }

    /**
     * Each accessor returns the member in its JSON form, so a string member keeps its quotes.
     */
    fun sandboxNodeListResult(): String = json["sandboxNodeListResult"].toString()
    fun sandboxAdResponse(): String = json["sandboxAdResponse"].toString()
    fun productionAdResponse(): String = json["productionAdResponse"].toString()
    fun sandboxPublicInfo(): String = json["sandboxPublicInfo"].toString()
    fun productionPublicInfo(): String = json["productionPublicInfo"].toString()

    companion object {
        val instance = AdJsonSource()
    }
}
