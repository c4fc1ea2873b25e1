/*
 * Defines the privileged helper's request and validates it in init. Every constructed instance
 * therefore has the supported protocol version and a constrained request id. Its authorization
 * form must also decode to the expected byte count. Any violation throws IllegalArgumentException.
 */
package am.easysale.hub.core

import java.util.Base64

import kotlinx.serialization.Serializable

@Serializable
data class MacOsPrivilegedHelperRequest(
    val protocolVersion: Int = MACOS_PRIVILEGED_HELPER_PROTOCOL_VERSION,
    val requestId: String,
    val authorizationExternalForm: String,
    val command: MacOsPrivilegedHelperCommand,
) {
    init {
        require(protocolVersion == MACOS_PRIVILEGED_HELPER_PROTOCOL_VERSION) {
            "Unsupported macOS privileged helper protocol version"
        }
        // Allows 1 to 128 letters, digits, dots, underscores or dashes.
        require(requestId.matches(Regex("""[A-Za-z0-9._-]{1,128}"""))) {
            "Invalid privileged helper request id"
        }
        // Base64 decoding failures are rethrown as IllegalArgumentException, so every validation
        // failure has one exception type.
        val decoded = runCatching { Base64.getDecoder().decode(authorizationExternalForm) }
            .getOrElse { error -> throw IllegalArgumentException("Invalid authorization external form", error) }
        require(decoded.size == MACOS_AUTHORIZATION_EXTERNAL_FORM_BYTES) {
            "Authorization external form has an invalid size"
        }
    }
}
