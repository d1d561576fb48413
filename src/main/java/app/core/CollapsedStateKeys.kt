/*
 * Provides a random id generator, date and time formatters, and keys that tell views apart.
 */
package app.core

import com.prilera.model.XList
import com.prilera.model.type.ViewType
import java.math.BigInteger
import java.security.SecureRandom
import java.time.format.DateTimeFormatter

object CollapsedStateKeys {
    val random = SecureRandom()

    fun randomId(): String {
        // 130 random bits written in base 32 give at most 26 characters, because each character
        // carries 5 bits.
        return BigInteger(130, random).toString(32)
    }

    val dateFormat = DateTimeFormatter.ofPattern("yyyyMMdd")!!

    val timeFormat = DateTimeFormatter.ofPattern("HHmm")!!

    fun viewKey(type: ViewType, list: XList?): String {
        return when (type) {
            // TASKS keys include the list id, so list must not be null for this type; every other
            // type uses the enum name and ignores list.
            ViewType.TASKS -> "TASKS:${list!!.id}"
            else -> type.name
        }
    }
}
