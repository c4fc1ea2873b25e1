/*
 * Maps the current update phase and an incoming event to the next phase, stepping from DISCOVER
 * through COMMIT to COMPLETED on success. Failures up to STOP go straight to FAILED. Failures from
 * SWITCH onward go through ROLLBACK, which ends in FAILED whether or not it succeeds.
 */
package am.easysale.hub.core

object UpdateStateMachine {
    /**
     * Any pair not listed throws InvalidUpdateTransition, including every event sent in COMPLETED
     * or FAILED; for example next(VERIFY, STAGED) throws.
     */
    fun next(phase: UpdatePhase, event: UpdateEvent): UpdatePhase = when (phase to event) {
        UpdatePhase.DISCOVER to UpdateEvent.DISCOVERED -> UpdatePhase.DOWNLOAD
        UpdatePhase.DOWNLOAD to UpdateEvent.DOWNLOADED -> UpdatePhase.VERIFY
        UpdatePhase.VERIFY to UpdateEvent.VERIFIED -> UpdatePhase.STAGE
        UpdatePhase.STAGE to UpdateEvent.STAGED -> UpdatePhase.STOP
        UpdatePhase.STOP to UpdateEvent.STOPPED -> UpdatePhase.SWITCH
        UpdatePhase.SWITCH to UpdateEvent.SWITCHED -> UpdatePhase.START
        UpdatePhase.START to UpdateEvent.STARTED -> UpdatePhase.HEALTH_CHECK
        UpdatePhase.HEALTH_CHECK to UpdateEvent.HEALTHY -> UpdatePhase.COMMIT
        UpdatePhase.COMMIT to UpdateEvent.COMMITTED -> UpdatePhase.COMPLETED
        UpdatePhase.DISCOVER to UpdateEvent.FAILURE_BEFORE_SWITCH,
        UpdatePhase.DOWNLOAD to UpdateEvent.FAILURE_BEFORE_SWITCH,
        UpdatePhase.VERIFY to UpdateEvent.FAILURE_BEFORE_SWITCH,
        UpdatePhase.STAGE to UpdateEvent.FAILURE_BEFORE_SWITCH,
        UpdatePhase.STOP to UpdateEvent.FAILURE_BEFORE_SWITCH -> UpdatePhase.FAILED
        // From SWITCH onward a failure must be reported as FAILURE_AFTER_SWITCH;
        // FAILURE_BEFORE_SWITCH throws here.
        UpdatePhase.SWITCH to UpdateEvent.FAILURE_AFTER_SWITCH,
        UpdatePhase.START to UpdateEvent.FAILURE_AFTER_SWITCH,
        UpdatePhase.HEALTH_CHECK to UpdateEvent.FAILURE_AFTER_SWITCH,
        UpdatePhase.COMMIT to UpdateEvent.FAILURE_AFTER_SWITCH -> UpdatePhase.ROLLBACK
        UpdatePhase.ROLLBACK to UpdateEvent.ROLLBACK_COMPLETED -> UpdatePhase.FAILED
        UpdatePhase.ROLLBACK to UpdateEvent.ROLLBACK_FAILED -> UpdatePhase.FAILED
        else -> throw InvalidUpdateTransition(phase, event)
    }
}
