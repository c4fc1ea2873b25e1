/*
 * Serializable release catalog for one project and channel; its init block throws on any bad
 * instance, decoded ones included.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class HubCatalog(
    val schemaVersion: Int = 1,
    val projectId: String = "your-firebase-project-id",
    val channel: ReleaseChannel = ReleaseChannel.STABLE,
    val products: List<ProductRelease>,
) {
    init {
        require(schemaVersion == 1) { "Unsupported catalog schema version: $schemaVersion" }
        require(projectId == "your-firebase-project-id") { "Catalog belongs to an unexpected project: $projectId" }
        // A set drops repeated ids, so any duplicate makes its size smaller than the list's.
        require(products.map(ProductRelease::productId).toSet().size == products.size) { "Catalog contains duplicate product ids" }
    }
}
