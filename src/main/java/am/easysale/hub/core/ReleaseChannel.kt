/*
 * Serializable release channels; STABLE is written and read as "stable".
 */
package am.easysale.hub.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ReleaseChannel {
    @SerialName("stable")
    STABLE,
}
