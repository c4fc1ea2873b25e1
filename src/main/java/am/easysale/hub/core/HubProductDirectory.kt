/*
 * A serializable product list whose constructor rejects any other schema version or project id.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class HubProductDirectory(
    val schemaVersion: Int = 1,
    val projectId: String = "example-project-id",
    val products: List<HubProductDefinition>,
) {
    init {
        require(schemaVersion == 1) {
            "Unsupported product directory schema version: $schemaVersion"
        }
        require(projectId == "example-project-id") {
            "Product directory belongs to an unexpected project: $projectId"
        }
        // Distinct ids must equal the list size, so two definitions sharing one productId throw
        // IllegalArgumentException.
        require(products.map(HubProductDefinition::productId).distinct().size == products.size) {
            "Product directory contains duplicate product ids"
        }
    }
}
