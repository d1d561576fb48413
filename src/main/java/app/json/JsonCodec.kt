/*
 * Every encode and decode method goes through the one wrapped Json instance, so they all share its
 * configuration. The default ignores unknown keys, so decoding skips JSON fields the target type
 * lacks instead of failing. The differently named methods give the same results.
 */
package app.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/**
 * The app's JSON text codec (kotlinx-serialization): encodes values into the strings kept in
 * preferences, widget rows, intents and work inputs, and decodes them back.
 */
class JsonCodec(val json: Json = Json { ignoreUnknownKeys = true }) {

    // The reified overloads look up their serializer for T in this module.
    val serializersModule: SerializersModule
        get() = json.serializersModule

    fun <T> encode(serializer: SerializationStrategy<T>, value: T): String =
        json.encodeToString(serializer, value)

    fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String =
        json.encodeToString(serializer, value)

    // The serializer is resolved from T at the call site, so T must be serializable or known to
    // the module, or the lookup throws.
    inline fun <reified T> encodeToString(value: T): String =
        json.encodeToString(json.serializersModule.serializer<T>(), value)

    fun <T> stringify(serializer: SerializationStrategy<T>, value: T): String =
        json.encodeToString(serializer, value)

    fun <T> decode(deserializer: DeserializationStrategy<T>, string: String): T =
        json.decodeFromString(deserializer, string)

    // Same as the decode above, with the string and deserializer arguments swapped.
    fun <T> decode(string: String, deserializer: DeserializationStrategy<T>): T =
        json.decodeFromString(deserializer, string)

    inline fun <reified T> decode(string: String): T =
        json.decodeFromString(json.serializersModule.serializer<T>(), string)

    fun <T> decodeFromString(deserializer: DeserializationStrategy<T>, string: String): T =
        json.decodeFromString(deserializer, string)

    inline fun <reified T> decodeFromString(string: String): T =
        json.decodeFromString(json.serializersModule.serializer<T>(), string)

    fun <T> parse(string: String, deserializer: DeserializationStrategy<T>): T =
        json.decodeFromString(deserializer, string)

    // Built with the default Json, so it ignores unknown keys like a default-built codec.
    companion object {
        /** One codec for callers that are not injected. */
        @JvmStatic
        val shared = JsonCodec()
    }
}
