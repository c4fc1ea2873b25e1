/*
 * Converts Hub requests and responses to and from UTF-8 JSON bytes using one strict shared
 * configuration.
 */
package am.easysale.hub.core

import kotlinx.serialization.json.Json

object HubWireCodec {
    private val json = Json {
        encodeDefaults = true
        // Unknown keys or lenient syntax make decoding throw instead of silently dropping data.
        ignoreUnknownKeys = false
        isLenient = false
        explicitNulls = false
        classDiscriminator = "type"
    }

    fun encodeRequest(request: HubRequest): ByteArray =
        json.encodeToString(request).toByteArray()

    fun decodeRequest(bytes: ByteArray): HubRequest =
        json.decodeFromString(bytes.toString(Charsets.UTF_8))

    fun encodeResponse(response: HubResponse): ByteArray =
        json.encodeToString(response).toByteArray()

    fun decodeResponse(bytes: ByteArray): HubResponse =
        json.decodeFromString(bytes.toString(Charsets.UTF_8))
}
