/*
 * Tests for the hub's persisted state and the update state machine. The machine is driven through
 * its full success path, then through its failure and rollback transitions, including the errors
 * on illegal moves. The state is sent through JSON and must come back equal. Invariants on
 * installation ids, product lists and installation paths are also checked.
 */
package am.easysale.hub.core

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.json.Json

class HubStateTest {
    /**
     * A hub-managed product takes the default origin and has no installation path. The external
     * product below must name one.
     */
    private val hubManaged = InstalledProduct(ProductId.EASYSALE, SemanticVersion(2, 4, 0), rollbackVersion = SemanticVersion(2, 3, 1))
    private val external = InstalledProduct(
        ProductId.CLOUD_BRIDGE, SemanticVersion(1, 0, 0),
        installationOrigin = InstallationOrigin.EXTERNAL, installationPath = "/opt/cloudbridge",
    )
    private val state = HubPersistentState(installationId = InstallationId.create(), products = listOf(hubManaged, external))

    @Test
    fun updateRunsFromDiscoverToCompleted() {
        var phase = UpdatePhase.DISCOVER
        val events = listOf(
            UpdateEvent.DISCOVERED, UpdateEvent.DOWNLOADED, UpdateEvent.VERIFIED, UpdateEvent.STAGED, UpdateEvent.STOPPED,
            UpdateEvent.SWITCHED, UpdateEvent.STARTED, UpdateEvent.HEALTHY, UpdateEvent.COMMITTED,
        )
        // Each event moves the phase one step. Nine events take DISCOVER to COMPLETED.
        for (event in events) phase = UpdateStateMachine.next(phase, event)
        assertEquals(UpdatePhase.COMPLETED, phase)
    }

    @Test
    fun failuresEndInFailedWithRollbackAfterTheSwitch() {
        assertEquals(UpdatePhase.FAILED, UpdateStateMachine.next(UpdatePhase.STOP, UpdateEvent.FAILURE_BEFORE_SWITCH))
        // A failure after SWITCH leads to ROLLBACK, and ROLLBACK ends in FAILED whether or not it
        // succeeds.
        assertEquals(UpdatePhase.ROLLBACK, UpdateStateMachine.next(UpdatePhase.SWITCH, UpdateEvent.FAILURE_AFTER_SWITCH))
        assertEquals(UpdatePhase.FAILED, UpdateStateMachine.next(UpdatePhase.ROLLBACK, UpdateEvent.ROLLBACK_COMPLETED))
        assertEquals(UpdatePhase.FAILED, UpdateStateMachine.next(UpdatePhase.ROLLBACK, UpdateEvent.ROLLBACK_FAILED))
        // A failure reported as before the switch is illegal once the phase is SWITCH. The
        // exception message names both the phase and the event.
        val error = assertFailsWith<InvalidUpdateTransition> { UpdateStateMachine.next(UpdatePhase.SWITCH, UpdateEvent.FAILURE_BEFORE_SWITCH) }
        assertEquals("Invalid update transition: SWITCH + FAILURE_BEFORE_SWITCH", error.message)
        // COMPLETED is terminal, so every event from it throws.
        for (event in UpdateEvent.entries) assertFailsWith<InvalidUpdateTransition> { UpdateStateMachine.next(UpdatePhase.COMPLETED, event) }
    }

    @Test
    fun hubStateTravelsThroughJsonUnchanged() {
        assertEquals(state, Json.decodeFromString<HubPersistentState>(Json.encodeToString(state)))
    }

    @Test
    fun hubStateRejectsInconsistentData() {
        val id = state.installationId.value
        // An uppercase installation id keeps its case instead of being normalised.
        assertEquals(id.uppercase(), InstallationId(id.uppercase()).value)
        // Five dash-separated groups alone do not make a valid id.
        assertFailsWith<IllegalArgumentException> { InstallationId("1-2-3-4-5") }
        assertFailsWith<IllegalArgumentException> { state.copy(products = listOf(hubManaged, hubManaged)) }
        assertFailsWith<IllegalArgumentException> { state.copy(schemaVersion = 2) }
        // The origin and the path go together. An external product without a path, or a
        // hub-managed one with a path, is rejected.
        assertFailsWith<IllegalArgumentException> { external.copy(installationPath = null) }
        assertFailsWith<IllegalArgumentException> { hubManaged.copy(installationPath = "/opt/easysale") }
    }
}
