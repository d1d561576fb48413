/*
 * Serializes java.time.Duration as its ISO-8601 text, so ninety minutes is written as "PT1H30M"
 * and read back with Duration.parse.
 */
package app.agenda.items

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.Duration

object DurationSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DurationAsStringSerializer", PrimitiveKind.STRING)

    /**
     * Text that Duration.parse rejects makes it throw DateTimeParseException, which propagates out
     * of decoding.
     */
    override fun deserialize(decoder: Decoder): Duration {
        return Duration.parse(decoder.decodeString())
    }

    override fun serialize(
        encoder: Encoder,
        value: Duration,
    ) {
        return encoder.encodeString(value.toString())
    }
}
