/*
 * Holds a serializable product entry with a display name, sort position and optional icon, and
 * checks both when built.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class HubProductDefinition(
  val productId: ProductId,
  val displayName: String,
  val displayOrder: Int,
  val icon: ProductIconReference? = null,
) {
  /**
   * A failed require throws IllegalArgumentException, so no instance has a blank or
   * over-80-character name, or an order outside 0..100000.
   */
  init {
    require(displayName.isNotBlank() && displayName.length <= 80) { "Product display name is invalid" }
    require(displayOrder in 0..100_000) { "Product display order is invalid" }
  }
}
