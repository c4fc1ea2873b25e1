/*
 * Steps an update passes through; COMPLETED and FAILED accept no further events.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
enum class UpdatePhase {
    DISCOVER,
    DOWNLOAD,
    VERIFY,
    STAGE,
    STOP,
    SWITCH,
    START,
    HEALTH_CHECK,
    COMMIT,
    ROLLBACK,
    COMPLETED,
    FAILED,
}
