/*
 * Serializes a ZoneId by its id text, such as "Europe/Paris" or "+02:00", and rebuilds it with
 * ZoneId.of.
 */
package app.agenda.items

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.ZoneId

object ZoneIdSerializer : KSerializer<ZoneId> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ZoneIdAsStringSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ZoneId {
        // An unknown region id throws ZoneRulesException, and a malformed id throws
        // DateTimeException; both come from ZoneId.of.
        return ZoneId.of(decoder.decodeString())
    }

    override fun serialize(
        encoder: Encoder,
        value: ZoneId,
    ) {
        return encoder.encodeString(value.id)
    }
}
