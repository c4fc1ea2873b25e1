/*
 * Lists the package archive formats for serialization; only "zip" exists.
 */
package am.easysale.hub.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PackageArchive {
    @SerialName("zip")
    ZIP,
}
