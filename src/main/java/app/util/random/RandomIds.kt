package app.util.random

import java.util.UUID

/**
 * Random ids that make intent actions unique, so each PendingIntent built from them stays
 * distinct.
 */
object RandomIds {
    val instance: RandomIds
        get() = this

    fun next(): String = UUID.randomUUID().toString()

    fun nextId(): String = next()
}
