/*
 * Defines the closed set of results a hub call can return, each serialized polymorphically by
 * kotlinx.serialization, with the SerialName string written as the type tag that a decoder uses to
 * pick the subclass.
 */
package am.easysale.hub.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being sealed, every subtype is known at compile time, so no manual polymorphic module
 * registration is needed.
 */
@Serializable
public sealed interface HubResult {
    @Serializable
    @SerialName("product-list")
    public data class ProductList(val products: List<ProductStatus>) : HubResult
    @Serializable
    @SerialName("product-status")
    public data class ProductStatusResult(val product: ProductStatus) : HubResult
    /**
     * Fields with null defaults may be absent from incoming payloads and still decode.
     */
    @Serializable
    @SerialName("update-advisory")
    public data class UpdateAdvisory(
        val productId: ProductId,
        val currentVersion: SemanticVersion,
        val availableVersion: SemanticVersion? = null,
        val updatePolicy: UpdatePolicy? = null
    ) : HubResult
    @Serializable
    @SerialName("automatic-update-settings")
    public data class AutomaticUpdateSettingsResult(val mode: AutomaticUpdateMode) : HubResult
    @Serializable
    @SerialName("operation-completed")
    public data class OperationCompleted(
        val productId: ProductId,
        val currentVersion: SemanticVersion,
        val rollbackVersion: SemanticVersion? = null
    ) : HubResult
    @Serializable
    @SerialName("accepted")
    public data class Accepted(val operationId: String) : HubResult
    @Serializable
    @SerialName("operation-status")
    public data class OperationStatusResult(val operation: HubOperationStatus) : HubResult
    @Serializable
    @SerialName("failure")
    public data class Failure(val code: String, val message: String) : HubResult
}
