/*
 * Serializes LocalDateTime with the ISO_DATE_TIME formatter. Writing produces plain local text
 * such as "…T14:30:00". Reading also accepts text followed by an offset or zone such as "+01:00",
 * keeping the local date and time and dropping the offset.
 */
package app.agenda.items

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.LocalDateTime

object IsoDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDateTimeAsStringSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalDateTime {
        // Text that has no time part throws DateTimeParseException, because ISO_DATE_TIME requires
        // both date and time.
        return LocalDateTime.parse(decoder.decodeString(), DateTimeFormats.isoDateTimeFormatter)
    }

    override fun serialize(
        encoder: Encoder,
        value: LocalDateTime,
    ) {
        return encoder.encodeString(value.format(DateTimeFormats.isoDateTimeFormatter))
    }
}
