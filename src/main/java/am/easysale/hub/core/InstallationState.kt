package am.easysale.hub.core

import kotlinx.serialization.Serializable

/**
 * Where the hub believes an install sits in its lifecycle.
 *
 *  - [NOT_INSTALLED] the app is not installed.
 *  - [INSTALLED] the app is installed.
 *  - [UPDATE_AVAILABLE] a newer version is available.
 *  - [BUSY] an install or update is in progress.
 *  - [BROKEN] the install is in a state the hub cannot act on.
 */
@Serializable
enum class InstallationState {
    /**
     * Stored by constant name; renaming an entry makes previously serialized states fail to
     * decode.
     */
    NOT_INSTALLED,
    INSTALLED,
    UPDATE_AVAILABLE,
    BUSY,
    BROKEN,
}
