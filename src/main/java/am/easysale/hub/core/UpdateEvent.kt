/*
 * Signals reported as an update moves forward; UpdateStateMachine consumes each one.
 */
package am.easysale.hub.core

enum class UpdateEvent {
    DISCOVERED,
    DOWNLOADED,
    VERIFIED,
    STAGED,
    STOPPED,
    SWITCHED,
    STARTED,
    HEALTHY,
    COMMITTED,
    FAILURE_BEFORE_SWITCH,
    FAILURE_AFTER_SWITCH,
    ROLLBACK_COMPLETED,
    ROLLBACK_FAILED,
}
