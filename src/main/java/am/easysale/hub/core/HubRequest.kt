/*
 * A serializable command envelope that fails construction on a protocol mismatch or a bad request
 * id.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class HubRequest(
    val protocolVersion: Int = HUB_PROTOCOL_VERSION,
    val requestId: String,
    val command: HubCommand,
) {
    init {
        require(protocolVersion == HUB_PROTOCOL_VERSION) {
            "Unsupported Hub protocol version: $protocolVersion"
        }
        // Blank ids and ids longer than 128 characters throw.
        require(requestId.isNotBlank() && requestId.length <= 128) {
            "Invalid Hub request id"
        }
    }
}
