package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import java.io.IOException

object FlagUtils {
    /** The flag of a country code from asset "flags/<code>.png", or null when there is none. */
    fun getBitmap(context: Context, code: String?): Bitmap? = try {
        context.assets.open("flags/${code?.lowercase()}.png").use { BitmapFactory.decodeStream(it) }
    } catch (e: IOException) {
        null
    }
}

/**
 * Images from the assets, shown as still pictures.
 */
object GifLoader {
    /** The flag of a country code. */
    fun load(context: Context, view: ImageView, code: String?) = view.setImageBitmap(FlagUtils.getBitmap(context, code))

    /** An asset given as "file:///android_asset/<name>". */
    fun loadGif(context: Context, view: ImageView, url: String) {
        val name = url.removePrefix("file:///android_asset/")
        view.setImageBitmap(context.assets.open(name).use { BitmapFactory.decodeStream(it) })
    }
}
