/*
 * Serializes a Locale through its toString text and rebuilds it with the single-argument Locale
 * constructor.
 */
package app.agenda.items

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Locale

object LocaleSerializer : KSerializer<Locale> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocaleAsStringSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Locale {
        // The whole decoded string is passed as the language argument, and no country or variant
        // is split out of it.
        return Locale(decoder.decodeString())
    }

    override fun serialize(
        encoder: Encoder,
        value: Locale,
    ) {
        return encoder.encodeString(value.toString())
    }
}
