package am.easysale.hub.core

import kotlinx.serialization.Serializable

/**
 * Where an install originated from.
 *
 *  - [HUB_MANAGED] installed by this hub.
 *  - [EXTERNAL] present on the device but not installed by the hub.
 */
@Serializable
enum class InstallationOrigin {
    /**
     * Serialized by constant name, so renaming an entry breaks stored values.
     */
    HUB_MANAGED,
    EXTERNAL,
}
