/*
 * Serializable record of one product version and its components, rejecting empty or duplicate-id
 * component lists at construction; update policy defaults to optional.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class ProductRelease(
    val productId: ProductId,
    val version: SemanticVersion,
    val updatePolicy: UpdatePolicy = UpdatePolicy.OPTIONAL,
    val components: List<ComponentRelease>,
) {
    init {
        require(components.isNotEmpty()) { "A product release must contain at least one component" }
        // Repeated ids collapse in the set, so its size falls below the list's and construction
        // throws.
        require(components.map { it.id }.toSet().size == components.size) {
            "Product release contains duplicate component ids"
        }
    }
}
