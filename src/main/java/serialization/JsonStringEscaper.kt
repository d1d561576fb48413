package serialization

import kotlinx.serialization.json.JsonPrimitive

/**
 * Writes a string as a quoted JSON string literal, with the escapes JSON requires.
 */
object JsonStringEscaper {
    fun escape(value: String, builder: StringBuilder) {
        builder.append(JsonPrimitive(value).toString())
    }
}
