/*
 * Lists the commands a Hub client can send as a closed hierarchy that kotlinx.serialization
 * encodes polymorphically, each tagged by its SerialName string. Most carry a ProductId. Both
 * operation-id commands check their id at construction, so a bad id throws instead of producing a
 * command.
 */
package am.easysale.hub.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName strings, not the class names, are the type tags sent with each command, so
 * changing one changes what is sent and accepted.
 */
@Serializable
public sealed interface HubCommand {
    @Serializable
    @SerialName("list-products")
    public data object ListProducts : HubCommand

    @Serializable
    @SerialName("check-update")
    public data class CheckUpdate(val productId: ProductId) : HubCommand

    @Serializable
    @SerialName("check-client-update")
    public data class CheckClientUpdate(
        val productId: ProductId,
        val currentVersion: SemanticVersion,
    ) : HubCommand

    @Serializable
    @SerialName("install")
    public data class Install(val productId: ProductId) : HubCommand

    @Serializable
    @SerialName("update")
    public data class Update(val productId: ProductId) : HubCommand

    @Serializable
    @SerialName("repair")
    public data class Repair(val productId: ProductId) : HubCommand

    @Serializable
    @SerialName("rollback")
    public data class Rollback(val productId: ProductId) : HubCommand

    @Serializable
    @SerialName("uninstall")
    public data class Uninstall(val productId: ProductId) : HubCommand

    @Serializable
    @SerialName("get-automatic-update-settings")
    public data object GetAutomaticUpdateSettings : HubCommand

    @Serializable
    @SerialName("set-automatic-update-mode")
    public data class SetAutomaticUpdateMode(val mode: AutomaticUpdateMode) : HubCommand

    @Serializable
    @SerialName("acknowledge-self-update-handoff")
    public data class AcknowledgeSelfUpdateHandoff(
        val operationId: String,
    ) : HubCommand {
        init {
            // Blank ids and ids over 128 characters throw IllegalArgumentException: "   " fails, a
            // 128-character id passes, a 129-character one fails.
            require(operationId.isNotBlank() && operationId.length <= 128) {
                "Invalid Hub operation id"
            }
        }
    }

    @Serializable
    @SerialName("get-operation")
    public data class GetOperation(val operationId: String) : HubCommand {
        init {
            // Same check as AcknowledgeSelfUpdateHandoff, written out again, so both must change
            // together to stay consistent.
            require(operationId.isNotBlank() && operationId.length <= 128) {
                "Invalid Hub operation id"
            }
        }
    }
}
