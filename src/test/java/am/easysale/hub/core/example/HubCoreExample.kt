/*
 * Command-line example. It loads a catalog file and prints, for each product, the package each
 * component would use on the given OS and architecture, along with that package's blob path. It
 * then encodes a check-update request, frames it, reads the frame back and decodes it. This shows
 * the same path a request takes to the hub, all in memory.
 */
package am.easysale.hub.core.example

import am.easysale.hub.core.HubBlobPath
import am.easysale.hub.core.HubCatalog
import am.easysale.hub.core.HubCommand
import am.easysale.hub.core.HubFrameIo
import am.easysale.hub.core.HubRequest
import am.easysale.hub.core.HubWireCodec
import am.easysale.hub.core.PlatformTarget
import am.easysale.hub.core.ReleasePackageSelector
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.system.exitProcess
import kotlinx.serialization.json.Json

/**
 * Reads a release catalog, shows the package each component would install on one platform, and
 * sends a check-update request per product through the hub's framing and back.
 */
fun main(args: Array<String>) {
    // Wrong argument count exits with status 2, while bad contents exit with 1 below.
    if (args.size != 3) {
        System.err.println("Usage: HubCoreExample <catalog.json> <windows|macos|linux> <x64|arm64>")
        exitProcess(2)
    }
    val (catalog, target) = try {
        // The OS and architecture words are wrapped in quotes and decoded as JSON strings, so the
        // enums' own serial names apply. A serialization error is an IllegalArgumentException, so
        // it is caught below.
        Json.decodeFromString<HubCatalog>(File(args[0]).readText()) to
            PlatformTarget(Json.decodeFromString("\"${args[1]}\""), Json.decodeFromString("\"${args[2]}\""))
    } catch (error: IllegalArgumentException) {
        System.err.println("Invalid input: ${error.message}")
        exitProcess(1)
    }
    for (product in catalog.products) {
        println("${product.productId.value} ${product.version} (${product.updatePolicy})")
        for (component in product.components) {
            // A component with no package for this platform prints the selector's error message in
            // place of a file name.
            val choice = try {
                val selected = ReleasePackageSelector.select(component, target)
                "${selected.fileName} -> ${HubBlobPath.forSha256(selected.sha256)}"
            } catch (error: IllegalStateException) {
                error.message
            }
            println("  ${component.id}: $choice")
        }
        val request = HubRequest(requestId = "check-${product.productId.value}", command = HubCommand.CheckUpdate(product.productId))
        val stream = ByteArrayOutputStream()
        HubFrameIo.writeFrame(stream, HubWireCodec.encodeRequest(request))
        // The frame goes to an in-memory buffer and is read straight back, so no real connection
        // is needed to show the byte layout.
        val payload = HubFrameIo.readFrame(ByteArrayInputStream(stream.toByteArray()))
        println("  frame: ${payload.decodeToString()}")
        println("  hub reads: ${HubWireCodec.decodeRequest(payload).command}")
    }
}
