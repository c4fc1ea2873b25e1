/*
 * Wire reply envelope pairing a request id with its result. Construction fails unless the version
 * matches and the id is non-blank and at most 128 characters.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class HubResponse(
    val protocolVersion: Int = HUB_PROTOCOL_VERSION,
    val requestId: String,
    val result: HubResult,
) {
    init {
        require(protocolVersion == HUB_PROTOCOL_VERSION) { "Unsupported Hub protocol version: $protocolVersion" }
        require(requestId.isNotBlank() && requestId.length <= 128) { "Invalid Hub response id" }
    }
}
