/*
 * Serializable snapshot of one Hub operation's progress, versions and failure details, validated
 * when it is constructed.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class HubOperationStatus(
    val operationId: String,
    val productId: ProductId,
    val phase: HubOperationPhase,
    val progressPercent: Int,
    val currentVersion: SemanticVersion? = null,
    val rollbackVersion: SemanticVersion? = null,
    val failureCode: String? = null,
    val failureMessage: String? = null,
) {
    init {
        // A 129-character or whitespace-only id throws IllegalArgumentException.
        require(operationId.isNotBlank() && operationId.length <= 128) { "Invalid Hub operation id" }
        // The bounds are inclusive, so 100 passes and 101 fails.
        require(progressPercent in 0..100) { "Invalid Hub operation progress" }
    }
}
