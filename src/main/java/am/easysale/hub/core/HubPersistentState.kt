/*
 * Serializable hub state holding an installation id and installed products, checked on
 * construction so that only schema version 1 with unique product ids can exist.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class HubPersistentState(
    val schemaVersion: Int = 1,
    val installationId: InstallationId,
    val products: List<InstalledProduct> = emptyList(),
) {
    init {
        require(schemaVersion == 1) {
            "Unsupported Hub state schema version: $schemaVersion"
        }
        // Any duplicate shrinks the set: ids [a, a] give 1 against 2, so require throws
        // IllegalArgumentException.
        require(products.map { it.productId }.toSet().size == products.size) {
            "Hub state contains duplicate product ids"
        }
    }
}
