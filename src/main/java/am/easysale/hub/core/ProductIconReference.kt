/*
 * Holds where a product icon is stored, with its SHA-256 and byte size, and rejects any invalid
 * value when constructed.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class ProductIconReference(
    val objectPath: String,
    val sha256: String,
    val sizeBytes: Long,
) {
    init {
        // The path must extend the prefix, end in .png in any case, and contain no backslash or
        // ".." segment.
        require(
            objectPath.startsWith(HUB_PRODUCT_ASSET_PREFIX) &&
                objectPath.length > HUB_PRODUCT_ASSET_PREFIX.length &&
                objectPath.endsWith(".png", ignoreCase = true) &&
                !objectPath.startsWith("/") &&
                '\\' !in objectPath &&
                ".." !in objectPath.split('/')
        ) { "Unsafe product icon object path: $objectPath" }
        // Exactly 64 hex digits, in either case.
        require(sha256.matches(Regex("[0-9a-fA-F]{64}"))) { "Invalid product icon SHA-256" }
        require(sizeBytes in 1L..1_048_576L) {
            "Product icon size must be between 1 byte and 1 MiB"
        }
    }
}
