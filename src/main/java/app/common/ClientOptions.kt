package app.common

import android.os.IBinder

/**
 * Options read by ModelCreator's default kind: a name, four flags and a binder.
 */
class ClientOptions(
    val name: String?,
    val first: Boolean,
    val second: Boolean,
    val binder: IBinder?,
    val third: Boolean,
    val fourth: Boolean,
)
