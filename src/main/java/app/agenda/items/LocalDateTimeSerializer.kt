/*
 * Serializes LocalDateTime with the strict ISO_LOCAL_DATE_TIME formatter from DateTimeFormats. It
 * writes the same text as IsoDateTimeSerializer, but on reading it rejects any trailing offset or
 * zone. The two serializers therefore differ on input that carries one.
 */
package app.agenda.items

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.LocalDateTime

object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDateTimeAsStringSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalDateTime {
        // Seconds may be left out on input, so a value ending in "T14:30" parses to 14:30:00.
        return LocalDateTime.parse(decoder.decodeString(), DateTimeFormats.localDateTimeFormatter)
    }

    override fun serialize(
        encoder: Encoder,
        value: LocalDateTime,
    ) {
        return encoder.encodeString(value.format(DateTimeFormats.localDateTimeFormatter))
    }
}
