/*
 * Writes a SemanticVersion as one string primitive, the same text toString gives, and parses it
 * back when decoding.
 */
package am.easysale.hub.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SemanticVersionSerializer : KSerializer<SemanticVersion> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SemanticVersion", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: SemanticVersion) = encoder.encodeString(value.toString())
    /**
     * Malformed text fails with the IllegalArgumentException from parse, not a
     * serialization-specific exception.
     */
    override fun deserialize(decoder: Decoder): SemanticVersion = SemanticVersion.parse(decoder.decodeString())
}
