/*
 * Maps a SHA-256, lowercased first, to a blob path under HUB_BLOB_PREFIX, sharded by its first two
 * hex characters.
 */
package am.easysale.hub.core

import java.util.Locale

object HubBlobPath {
    fun forSha256(rawSha256: String): String {
        val sha256 = rawSha256.lowercase(Locale.ROOT)
        require(sha256.matches(Regex("[0-9a-f]{64}"))) {
            "Invalid blob SHA-256"
        }
        return "$HUB_BLOB_PREFIX${sha256.take(2)}/$sha256"
    }
}
