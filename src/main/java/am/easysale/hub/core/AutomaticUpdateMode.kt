/*
 * Serializable three-value setting, written by kotlinx serialization under each constant's
 * declared name.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
public enum class AutomaticUpdateMode {
    OFF,
    REQUIRED_ONLY,
    ALL,
}
