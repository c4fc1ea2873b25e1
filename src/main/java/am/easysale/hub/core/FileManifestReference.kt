/*
 * Describes a stored manifest object; construction throws IllegalArgumentException for a path
 * outside the releases prefix, a malformed hash or a non-positive size.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class FileManifestReference(
    val objectPath: String,
    val sha256: String,
    val sizeBytes: Long,
) {
    init {
        // Only whole ".." segments fail; a name like "a..b" still passes.
        require(objectPath.startsWith("v3/install/hub/releases/")
            && !objectPath.startsWith("/")
            && !objectPath.contains('\\')
            && ".." !in objectPath.split('/')
        ) {
            "Unsafe file manifest object path: $objectPath"
        }
        require(sha256.matches(Regex("[0-9a-fA-F]{64}"))) {
            "Invalid file manifest SHA-256"
        }
        require(sizeBytes > 0L) {
            "File manifest size must be positive"
        }
    }
}
