package checks

/**
 * Failures for arguments a screen requires.
 */
object ArgumentChecks {

    /** Fails because the required argument [key] is absent. */
    @JvmStatic
    fun throwMissing(key: String): Nothing =
        throw IllegalArgumentException("Required argument \"$key\" is missing and does not have an android:defaultValue")
}
