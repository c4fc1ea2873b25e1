/*
 * Serializable hub operation phases, declared from QUEUED to DONE, then FAILED.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
enum class HubOperationPhase {
    QUEUED,
    DOWNLOADING,
    VERIFYING,
    STAGING,
    STOPPING,
    REMOVING,
    INSTALLING,
    STARTING,
    HEALTH_CHECK,
    HANDOFF,
    DONE,
    FAILED
}
