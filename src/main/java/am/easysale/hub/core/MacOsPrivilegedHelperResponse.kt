/*
 * Models a serializable reply from the macOS privileged helper and checks it for consistency as it
 * is built.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class MacOsPrivilegedHelperResponse(
    val protocolVersion: Int = MACOS_PRIVILEGED_HELPER_PROTOCOL_VERSION,
    val requestId: String,
    val success: Boolean,
    val errorCode: String? = null,
    val errorMessage: String? = null,
) {
    init {
        require(protocolVersion == MACOS_PRIVILEGED_HELPER_PROTOCOL_VERSION) {
            "Unsupported macOS privileged helper protocol version"
        }
        // A success must carry no error fields and a failure must carry at least one, so
        // success=false with both fields null throws IllegalArgumentException.
        require(success == (errorCode == null && errorMessage == null)) {
            "Privileged helper response status is inconsistent"
        }
    }
}
