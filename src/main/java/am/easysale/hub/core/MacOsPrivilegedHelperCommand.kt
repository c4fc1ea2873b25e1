/*
 * Models the commands for a macOS privileged helper as a sealed, serializable set, where each
 * variant's SerialName is the class-discriminator value that selects it on decoding. Copy and move
 * require a token, delete's token is optional, and bootstrap has none.
 */
package am.easysale.hub.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface MacOsPrivilegedHelperCommand {
    val productId: ProductId

    @Serializable
    @SerialName("copy_bundle_to_slot")
    data class CopyBundleToSlot(
        override val productId: ProductId,
        val sourceBundlePath: String,
        val targetSlot: MacOsPrivilegedApplicationSlot,
        val token: String,
    ) : MacOsPrivilegedHelperCommand

    @Serializable
    @SerialName("move_slot")
    data class MoveSlot(
        override val productId: ProductId,
        val sourceSlot: MacOsPrivilegedApplicationSlot,
        val targetSlot: MacOsPrivilegedApplicationSlot,
        val token: String,
    ) : MacOsPrivilegedHelperCommand

    /**
     * productId defaults to EASYSALE_HUB, so callers and payloads may omit it.
     */
    @Serializable
    @SerialName("launch_hub_bootstrap")
    data class LaunchHubBootstrap(
        override val productId: ProductId = ProductId.EASYSALE_HUB,
        val dataRoot: String,
    ) : MacOsPrivilegedHelperCommand {
        /**
         * These checks run on construction and during decoding, so a non-hub product or a blank
         * dataRoot throws IllegalArgumentException.
         */
        init {
            require(productId == ProductId.EASYSALE_HUB) { "Bootstrap handoff is only valid for easysale-hub" }
            require(dataRoot.isNotBlank()) { "Hub self-update data root is missing" }
        }
    }

    /**
     * A missing token decodes as null.
     */
    @Serializable
    @SerialName("delete_slot")
    data class DeleteSlot(
        override val productId: ProductId,
        val slot: MacOsPrivilegedApplicationSlot,
        val token: String? = null,
    ) : MacOsPrivilegedHelperCommand
}
