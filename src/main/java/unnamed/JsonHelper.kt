package unnamed

import com.google.gson.Gson

class JsonHelper {
    val gson = Gson()

    fun toJson(value: Any): String = gson.toJson(value)

    companion object {
        val instance = JsonHelper()
    }
}

/** Parses this JSON text into a T (null for an empty text). */
inline fun <reified T> String.jsonParseObj(): T? = JsonHelper.instance.gson.fromJson(this, T::class.java)
