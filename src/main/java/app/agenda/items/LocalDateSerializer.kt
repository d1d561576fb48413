/*
 * Serializes LocalDate as zero-padded year-month-day text using the shared ISO_LOCAL_DATE
 * formatter from DateTimeFormats, so each written string parses back to the same date.
 */
package app.agenda.items

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.LocalDate

object LocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDateAsStringSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalDate {
        // The whole string must match, so a date with a time or an offset appended throws
        // DateTimeParseException.
        return LocalDate.parse(decoder.decodeString(), DateTimeFormats.localDateFormatter)
    }

    override fun serialize(
        encoder: Encoder,
        value: LocalDate,
    ) {
        return encoder.encodeString(value.format(DateTimeFormats.localDateFormatter))
    }
}
