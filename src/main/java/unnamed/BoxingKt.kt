package unnamed

/**
 * Returns a nullable Boolean so the value is boxed on the JVM.
 */
fun boxBoolean(value: Boolean): Boolean? = value

// Always a new instance, bypassing the Integer cache.
fun boxInt(value: Int): java.lang.Integer = java.lang.Integer(value)
