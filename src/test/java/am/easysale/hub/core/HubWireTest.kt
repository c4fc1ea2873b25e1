/*
 * Tests for the hub's wire protocol. HubWireCodec turns requests and responses into JSON bytes,
 * and every command and result variant must carry its own type tag and decode back equal. Strict
 * decoding is checked against malformed messages. HubFrameIo wraps a payload behind a length
 * prefix, with size limits and errors on short streams. SemanticVersion parsing and comparison are
 * tested here too, as is its encoding as a plain JSON string.
 */
package am.easysale.hub.core

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import kotlinx.serialization.json.Json

class HubWireTest {
    private val product = ProductId.EASYSALE
    private val version = SemanticVersion(1, 2, 3)

    @Test
    fun everyCommandAndResultRoundTripsUnderItsTypeTag() {
        // Each command is paired with the tag the encoded JSON must contain. A new command variant
        // needs an entry here to be covered.
        val commands = listOf(
            HubCommand.ListProducts to "list-products",
            HubCommand.CheckUpdate(product) to "check-update",
            HubCommand.CheckClientUpdate(product, version) to "check-client-update",
            HubCommand.Install(product) to "install",
            HubCommand.Update(product) to "update",
            HubCommand.Repair(product) to "repair",
            HubCommand.Rollback(product) to "rollback",
            HubCommand.Uninstall(product) to "uninstall",
            HubCommand.GetAutomaticUpdateSettings to "get-automatic-update-settings",
            HubCommand.SetAutomaticUpdateMode(AutomaticUpdateMode.ALL) to "set-automatic-update-mode",
            HubCommand.AcknowledgeSelfUpdateHandoff("op-1") to "acknowledge-self-update-handoff",
            HubCommand.GetOperation("op-1") to "get-operation",
        )
        for ((command, tag) in commands) {
            // The check is a plain substring test on the encoded text, so it depends on the codec
            // writing no spaces around the colon.
            val bytes = HubWireCodec.encodeRequest(HubRequest(requestId = "r1", command = command))
            assertTrue("\"type\":\"$tag\"" in bytes.decodeToString(), tag)
            assertEquals(command, HubWireCodec.decodeRequest(bytes).command)
        }
        val status = ProductStatus(product, InstallationState.INSTALLED, installedVersion = version)
        val operation = HubOperationStatus("op-1", product, HubOperationPhase.DOWNLOADING, 40)
        val results = listOf(
            HubResult.ProductList(listOf(status)) to "product-list",
            HubResult.ProductStatusResult(status) to "product-status",
            HubResult.UpdateAdvisory(product, version, SemanticVersion(1, 3, 0), UpdatePolicy.REQUIRED) to "update-advisory",
            HubResult.AutomaticUpdateSettingsResult(AutomaticUpdateMode.OFF) to "automatic-update-settings",
            HubResult.OperationCompleted(product, version) to "operation-completed",
            HubResult.Accepted("op-1") to "accepted",
            HubResult.OperationStatusResult(operation) to "operation-status",
            HubResult.Failure("E1", "broken") to "failure",
        )
        for ((result, tag) in results) {
            val bytes = HubWireCodec.encodeResponse(HubResponse(requestId = "r1", result = result))
            assertTrue("\"type\":\"$tag\"" in bytes.decodeToString(), tag)
            assertEquals(result, HubWireCodec.decodeResponse(bytes).result)
        }
        // The response is built without a protocol version, yet the encoding begins with
        // protocolVersion 1. Keys follow declaration order, the phase is written as its enum name
        // and the product as its lowercase id.
        assertEquals(
            """{"protocolVersion":1,"requestId":"r1","result":{"type":"operation-status","operation":""" +
                """{"operationId":"op-1","productId":"easysale","phase":"DOWNLOADING","progressPercent":40}}}""",
            HubWireCodec.encodeResponse(HubResponse(requestId = "r1", result = HubResult.OperationStatusResult(operation))).decodeToString(),
        )
    }

    @Test
    fun decodingRejectsMalformedMessages() {
        val list = """"command":{"type":"list-products"}"""
        // An unknown key fails, so decoding does not ignore fields it does not know.
        assertFailsWith<IllegalArgumentException> { HubWireCodec.decodeRequest("""{"requestId":"r1",$list,"extra":1}""".toByteArray()) }
        // Protocol version 2, a blank request id, a request id of 129 characters, an uppercase
        // product id and a blank operation id are each rejected.
        assertFailsWith<IllegalArgumentException> { HubWireCodec.decodeRequest("""{"protocolVersion":2,"requestId":"r1",$list}""".toByteArray()) }
        assertFailsWith<IllegalArgumentException> { HubWireCodec.decodeRequest("""{"requestId":" ",$list}""".toByteArray()) }
        assertFailsWith<IllegalArgumentException> { HubWireCodec.decodeRequest("""{"requestId":"${"r".repeat(129)}",$list}""".toByteArray()) }
        assertFailsWith<IllegalArgumentException> { HubWireCodec.decodeRequest("""{"requestId":"r1","command":{"type":"install","productId":"Easy"}}""".toByteArray()) }
        assertFailsWith<IllegalArgumentException> { HubWireCodec.decodeRequest("""{"requestId":"r1","command":{"type":"get-operation","operationId":" "}}""".toByteArray()) }
        // The progress value 101 is out of range, so the response fails to decode.
        assertFailsWith<IllegalArgumentException> {
            HubWireCodec.decodeResponse(
                """{"requestId":"r1","result":{"type":"operation-status","operation":{"operationId":"op-1","productId":"easysale","phase":"QUEUED","progressPercent":101}}}""".toByteArray(),
            )
        }
    }

    @Test
    fun frameCarriesPayloadBehindBigEndianLength() {
        val output = ByteArrayOutputStream()
        HubFrameIo.writeFrame(output, byteArrayOf(7, 8, 9))
        // The length 3 is written as four big-endian bytes ahead of the payload.
        assertContentEquals(byteArrayOf(0, 0, 0, 3, 7, 8, 9), output.toByteArray())
        assertContentEquals(byteArrayOf(7, 8, 9), HubFrameIo.readFrame(ByteArrayInputStream(output.toByteArray())))
    }

    @Test
    fun framesRejectBadSizesAndShortStreams() {
        // An empty stream and a two-byte prefix both fail before any length is read.
        assertFailsWith<IllegalArgumentException> { HubFrameIo.readFrame(ByteArrayInputStream(byteArrayOf())) }
        assertFailsWith<IllegalArgumentException> { HubFrameIo.readFrame(ByteArrayInputStream(byteArrayOf(0, 0))) }
        // A zero length is rejected on reading, just as an empty payload is rejected on writing.
        assertFailsWith<IllegalArgumentException> { HubFrameIo.readFrame(ByteArrayInputStream(byteArrayOf(0, 0, 0, 0))) }
        // These bytes declare a length of 1,048,577, which is rejected as too large before any
        // payload is read.
        assertFailsWith<IllegalArgumentException> { HubFrameIo.readFrame(ByteArrayInputStream(byteArrayOf(0, 0x10, 0, 1))) }
        // The prefix declares 3 bytes but only 1 follows, so the short stream fails.
        assertFailsWith<IllegalArgumentException> { HubFrameIo.readFrame(ByteArrayInputStream(byteArrayOf(0, 0, 0, 3, 1))) }
        assertFailsWith<IllegalArgumentException> { HubFrameIo.writeFrame(ByteArrayOutputStream(), byteArrayOf()) }
        assertFailsWith<IllegalArgumentException> { HubFrameIo.writeFrame(ByteArrayOutputStream(), ByteArray(MAX_HUB_FRAME_BYTES + 1)) }
    }

    @Test
    fun versionsParseCompareAndTravelAsStrings() {
        assertEquals("1.10.0", SemanticVersion.parse("1.10.0").toString())
        // Versions compare number by number, so 1.10.0 is greater than 1.9.5 even though the text
        // sorts the other way.
        assertTrue(SemanticVersion.parse("1.10.0") > SemanticVersion.parse("1.9.5"))
        assertEquals("\"1.2.3\"", Json.encodeToString(version))
        assertEquals(version, Json.decodeFromString<SemanticVersion>("\"1.2.3\""))
        // Leading zeros, pre-release suffixes and an oversized component are all refused.
        assertFailsWith<IllegalArgumentException> { SemanticVersion.parse("01.2.3") }
        assertFailsWith<IllegalArgumentException> { SemanticVersion.parse("1.2.3-beta") }
        assertFailsWith<IllegalArgumentException> { SemanticVersion.parse("3000000000.0.0") }
    }
}
