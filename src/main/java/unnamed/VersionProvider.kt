/*
 * Returns a fixed Kotlin version, 1.7.20, exposed statically to Java.
 */
package unnamed

object VersionProvider {
    @JvmStatic
    fun getVersion(): KotlinVersion = KotlinVersion(1, 7, 20)
}
