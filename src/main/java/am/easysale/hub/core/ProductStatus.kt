/*
 * Holds one product's installation snapshot as an immutable, serializable value, pairing its state
 * with optional display details, version information and origin.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

/**
 * Only productId and state are required; every other field has a default, so decoded input may
 * omit them.
 */
@Serializable
data class ProductStatus(
    val productId: ProductId,
    val state: InstallationState,
    val displayName: String? = null,
    /**
     * [Int.MAX_VALUE] when no order is defined.
     */
    val displayOrder: Int = Int.MAX_VALUE,
    val iconFilePath: String? = null,
    val installedVersion: SemanticVersion? = null,
    val availableVersion: SemanticVersion? = null,
    val rollbackVersion: SemanticVersion? = null,
    val installationOrigin: InstallationOrigin? = null,
    val requiresMigration: Boolean = false,
)
