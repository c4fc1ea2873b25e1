/*
 * Wraps a validated product identifier and names the known products as constants.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class ProductId(val value: String) {
    init {
        // A lowercase letter, then 1 to 63 lowercase letters, digits or hyphens, so 2 to 64
        // characters: "easysale" passes, but "Easysale" fails.
        require(value.matches(Regex("[a-z][a-z0-9-]{1,63}"))) { "Invalid product id: $value" }
    }

    companion object {
        val EASYSALE_HUB = ProductId("easysale-hub")
        val EASYSALE = ProductId("easysale")
        val CLOUD_BRIDGE = ProductId("cloudbridge")
        val SCALE_BRIDGE = ProductId("scalebridge")
        val EINVOICE_BRIDGE = ProductId("einvoicebridge")
        val MIGRATION_UTIL = ProductId("migration-util")
        /**
         * Leaves out EASYSALE_HUB, and linkedSetOf keeps this declaration order when iterated.
         */
        val publicProducts: Set<ProductId> = linkedSetOf(EASYSALE, CLOUD_BRIDGE, SCALE_BRIDGE, EINVOICE_BRIDGE, MIGRATION_UTIL)
    }
}
