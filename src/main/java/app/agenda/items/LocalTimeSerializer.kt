/*
 * Serializes LocalTime as ISO_LOCAL_TIME text from DateTimeFormats. Output always includes
 * seconds, so 14:30 is written as "14:30:00", and adds a fraction only when nanoseconds are
 * nonzero.
 */
package app.agenda.items

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.LocalTime

object LocalTimeSerializer : KSerializer<LocalTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalTimeAsStringSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalTime {
        // Reading accepts "14:30" without seconds, while text such as "2:30 PM" throws
        // DateTimeParseException.
        return LocalTime.parse(decoder.decodeString(), DateTimeFormats.localTimeFormatter)
    }

    override fun serialize(
        encoder: Encoder,
        value: LocalTime,
    ) {
        return encoder.encodeString(value.format(DateTimeFormats.localTimeFormatter))
    }
}
