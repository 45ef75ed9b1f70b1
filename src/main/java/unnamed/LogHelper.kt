package unnamed

import android.util.Log
import java.util.logging.Level
import java.util.logging.Logger

internal open class LogHelper {

    companion object {
        private val prefixes = arrayOf(". ", " .")

        /**
         * Shared across all calls and toggled between 0 and 1, so it always indexes prefixes.
         */
        private var prefixIndex = 0

        /**
         * With fullTag the first call prefixes ". ", the next " .", and so on. Otherwise the tag
         * is returned unchanged, including null.
         */
        fun applyPrefix(tag: String?, fullTag: Boolean): String? {
            var tag = tag
            if (fullTag) {
                tag = prefixes[prefixIndex] + tag

                // alternate between the two prefixes on every call
                prefixIndex = prefixIndex xor 1
            }
            return tag
        }

        fun log(level: Int, tag: String, msg: String?, fullTag: Boolean) {
            val newTag = applyPrefix(tag, fullTag)
            val javaTag = if (fullTag) newTag else tag
            val logger = Logger.getLogger(javaTag)
            // The info level is logged as info, everything else as a warning
            if (level != Log.INFO) {
                logger.log(Level.WARNING, msg)
            } else {
                logger.log(Level.INFO, msg)
            }
        }
    }
}
