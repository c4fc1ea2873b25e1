/*
 * Tests for the macOS privileged helper and the Windows pipe name. Slot paths in /Applications are
 * built for each trusted application and parsed back to the same spec, slot and token. Helper
 * requests and responses must round-trip through JSON and reject fields that contradict each
 * other. The Windows named-pipe path must keep its id to one segment.
 */
package am.easysale.hub.core

import java.nio.file.Path
import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlinx.serialization.json.Json

class PlatformNamesTest {
    /**
     * A UUID-shaped token. Every slot except CURRENT takes one.
     */
    private val token = "0f8fad5b-d9cb-469f-a165-70867728950e"
    /**
     * A Base64 string of 32 bytes with values 0 to 31, used as a well-formed authorization.
     */
    private val authorization = Base64.getEncoder().encodeToString(ByteArray(32) { it.toByte() })

    @Test
    fun slotPathsParseBackToSpecSlotAndToken() {
        val spec = MacOsTrustedApplications.cloudBridge
        for (slot in MacOsPrivilegedApplicationSlot.entries) {
            // CURRENT gets a null token and the other slots get the shared one. Parsing must
            // return the spec, slot, token and original path unchanged.
            val slotToken = token.takeUnless { slot == MacOsPrivilegedApplicationSlot.CURRENT }
            val path = macOsPrivilegedApplicationPath(spec.productId, slot, slotToken)
            assertEquals(MacOsPrivilegedApplicationPath(spec, slot, slotToken, path), parseMacOsPrivilegedApplicationPath(path))
        }
        // The UPDATE_NEW slot is a hidden sibling of the bundle, named after the bundle plus
        // "easysale-new-" and the token.
        assertEquals(
            Path.of("/Applications/.CloudBridge.app.easysale-new-$token"),
            macOsPrivilegedApplicationPath(spec.productId, MacOsPrivilegedApplicationSlot.UPDATE_NEW, token),
        )
    }

    @Test
    fun slotPathsRejectBadTokensAndUntrustedPlaces() {
        // A token given to CURRENT, a missing token for a non-current slot and a token holding
        // "../" are each rejected.
        assertFailsWith<IllegalArgumentException> { macOsPrivilegedApplicationPath(ProductId.SCALE_BRIDGE, MacOsPrivilegedApplicationSlot.CURRENT, token) }
        assertFailsWith<IllegalArgumentException> { macOsPrivilegedApplicationPath(ProductId.SCALE_BRIDGE, MacOsPrivilegedApplicationSlot.UPDATE_OLD) }
        assertFailsWith<IllegalArgumentException> { macOsPrivilegedApplicationPath(ProductId.SCALE_BRIDGE, MacOsPrivilegedApplicationSlot.UPDATE_OLD, "../x") }
        // A product with no trusted-application spec is refused.
        assertFailsWith<IllegalArgumentException> { macOsPrivilegedApplicationPath(ProductId.EASYSALE, MacOsPrivilegedApplicationSlot.CURRENT) }
        // Parsing returns null, not an exception, for a path outside /Applications or a suffix
        // that is not a token.
        assertNull(parseMacOsPrivilegedApplicationPath(Path.of("/tmp/.CloudBridge.app.easysale-new-$token")))
        assertNull(parseMacOsPrivilegedApplicationPath(Path.of("/Applications/.CloudBridge.app.easysale-new-not-a-token")))
    }

    @Test
    fun helperRequestsTravelThroughJsonUnchanged() {
        val commands = listOf(
            MacOsPrivilegedHelperCommand.CopyBundleToSlot(ProductId.CLOUD_BRIDGE, "/tmp/CloudBridge.app", MacOsPrivilegedApplicationSlot.UPDATE_NEW, token),
            MacOsPrivilegedHelperCommand.MoveSlot(ProductId.CLOUD_BRIDGE, MacOsPrivilegedApplicationSlot.CURRENT, MacOsPrivilegedApplicationSlot.UPDATE_OLD, token),
            MacOsPrivilegedHelperCommand.LaunchHubBootstrap(dataRoot = "/var/lib/easysale-hub"),
            MacOsPrivilegedHelperCommand.DeleteSlot(ProductId.CLOUD_BRIDGE, MacOsPrivilegedApplicationSlot.UPDATE_OLD, token),
        )
        for (command in commands) {
            val request = MacOsPrivilegedHelperRequest(requestId = "r1", authorizationExternalForm = authorization, command = command)
            assertEquals(request, Json.decodeFromString<MacOsPrivilegedHelperRequest>(Json.encodeToString(request)))
        }
    }

    @Test
    fun helperMessagesRejectInconsistentFields() {
        val command = MacOsPrivilegedHelperCommand.DeleteSlot(ProductId.CLOUD_BRIDGE, MacOsPrivilegedApplicationSlot.UPDATE_OLD)
        // Authorization data that is too short and data that is not valid Base64 are both
        // rejected.
        assertFailsWith<IllegalArgumentException> { MacOsPrivilegedHelperRequest(requestId = "r1", authorizationExternalForm = "AAAA", command = command) }
        assertFailsWith<IllegalArgumentException> { MacOsPrivilegedHelperRequest(requestId = "r1", authorizationExternalForm = "not base64!", command = command) }
        // The launch-bootstrap command accepts no product id.
        assertFailsWith<IllegalArgumentException> { MacOsPrivilegedHelperCommand.LaunchHubBootstrap(ProductId.EASYSALE, "/var/lib/easysale-hub") }
        // A response must be either a success without an error code or a failure that carries one.
        assertFailsWith<IllegalArgumentException> { MacOsPrivilegedHelperResponse(requestId = "r1", success = true, errorCode = "E1") }
        assertFailsWith<IllegalArgumentException> { MacOsPrivilegedHelperResponse(requestId = "r1", success = false) }
    }

    @Test
    fun windowsPipePathHoldsOneIdSegment() {
        // The default id goes after the standard local pipe prefix. An id holding a backslash is
        // refused, since it would add a path segment.
        assertEquals("\\\\.\\pipe\\easysale-hub-v1", windowsNamedPipePath(DEFAULT_HUB_NAMED_PIPE_ID))
        assertFailsWith<IllegalArgumentException> { windowsNamedPipePath("hub\\other") }
    }
}
