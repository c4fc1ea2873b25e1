/*
 * Thrown when an event does not fit the current update phase.
 */
package am.easysale.hub.core

class InvalidUpdateTransition(
    phase: UpdatePhase,
    event: UpdateEvent,
) : IllegalStateException(
    "Invalid update transition: $phase + $event",
)
