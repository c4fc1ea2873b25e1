/*
 * Lists the supported operating systems, serialized under their lowercase SerialName values rather
 * than the constant names.
 */
package am.easysale.hub.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OperatingSystem {
    @SerialName("windows") WINDOWS,
    @SerialName("macos") MACOS,
    @SerialName("linux") LINUX,
}
