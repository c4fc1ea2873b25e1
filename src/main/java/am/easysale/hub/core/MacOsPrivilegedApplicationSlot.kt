/*
 * Serializable slots: the current copy, new and old copies for update, repair and rollback, and an
 * old copy for uninstall.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
enum class MacOsPrivilegedApplicationSlot {
    CURRENT,
    UPDATE_NEW,
    UPDATE_OLD,
    REPAIR_NEW,
    REPAIR_OLD,
    ROLLBACK_NEW,
    ROLLBACK_OLD,
    UNINSTALL_OLD,
}
