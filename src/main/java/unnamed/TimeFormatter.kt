/*
 * Formats elapsed milliseconds as a zero-padded clock string.
 */
package unnamed

import java.util.Locale

object TimeFormatter {
    /** Milliseconds as "HH:mm:ss", e.g. 90000 -> "00:01:30". */
    fun format(millis: Long): String {
        // Integer division drops leftover milliseconds, and hours are not taken modulo 24, so
        // 90061000 gives "25:01:01". Locale.ROOT keeps the digits ASCII whatever the device
        // locale.
        val seconds = millis / 1000
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
