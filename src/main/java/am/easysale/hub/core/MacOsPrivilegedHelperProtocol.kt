/*
 * Builds and parses the paths of a trusted macOS application bundle. These are its current
 * location and hidden sibling bundles named per slot and token, alongside shared constants for the
 * privileged helper and its requests. macOsPrivilegedApplicationPath maps a product, slot and
 * token to a path. parseMacOsPrivilegedApplicationPath reverses that by trying every trusted spec
 * and every temporary-slot prefix. A match is accepted only when rebuilding the path from the
 * parsed token yields the same normalized path. The slot suffixes therefore live in both functions
 * and must be changed together.
 */
package am.easysale.hub.core

import java.nio.file.Path

/**
 * MacOsPrivilegedHelperRequest rejects any request whose protocolVersion differs from this value.
 */
const val MACOS_PRIVILEGED_HELPER_PROTOCOL_VERSION = 1

const val MACOS_HUB_SERVICE_LAUNCH_AGENT_LABEL = "am.easysale.hub.service"

const val MACOS_PRIVILEGED_HELPER_LAUNCHD_LABEL = "am.easysale.hub.helper"

const val MACOS_PRIVILEGED_HELPER_PLIST_NAME = "$MACOS_PRIVILEGED_HELPER_LAUNCHD_LABEL.plist"

const val MACOS_PRIVILEGED_HELPER_MODE_ENV = "EASYSALE_HUB_MACOS_PRIVILEGED_HELPER"

/**
 * Built from the launchd label, so it resolves to "/var/run/am.easysale.hub.helper.sock".
 */
const val MACOS_PRIVILEGED_HELPER_SOCKET_PATH = "/var/run/$MACOS_PRIVILEGED_HELPER_LAUNCHD_LABEL.sock"

const val MACOS_HUB_APPLICATION_PATH = "/Applications/EasySale Hub.app"

const val MACOS_HUB_EXECUTABLE_RELATIVE_PATH = "Contents/MacOS/EasySale Hub"

const val MACOS_HUB_BOOTSTRAP_EXECUTABLE_PATH =
    "/Library/Application Support/EasySale Hub/Bootstrap/EasySale Hub Bootstrap.app/Contents/MacOS/EasySale Hub Bootstrap"

const val MACOS_PRIVILEGED_AUTHORIZATION_RIGHT = "system.privilege.admin"

/**
 * Exact byte count the request's authorizationExternalForm must decode to from Base64.
 */
const val MACOS_AUTHORIZATION_EXTERNAL_FORM_BYTES = 32

/**
 * Used with matches, so the whole token must be five dash-joined hex groups of 8-4-4-4-12
 * characters in either case; it can never contain a slash or dot.
 */
private val MacOsPrivilegedTokenPattern =
    Regex("""[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}""")

fun macOsPrivilegedApplicationPath(
    productId: ProductId,
    slot: MacOsPrivilegedApplicationSlot,
    token: String? = null,
): Path {
    // Throws IllegalArgumentException when the product has no trusted spec.
    val spec = requireNotNull(MacOsTrustedApplications.forProduct(productId)) {
        "No trusted macOS application path for $productId"
    }
    val current = spec.applicationPath.normalize()
    // The CURRENT slot is the bundle path itself and never carries a token.
    if (slot == MacOsPrivilegedApplicationSlot.CURRENT) {
        require(token == null) { "Current application slot does not accept a token" }
        return current
    }

    require(token != null) { "Temporary application slot requires a token" }
    // Because the token holds only hex and dashes, the built name cannot escape the bundle's
    // directory.
    require(MacOsPrivilegedTokenPattern.matches(token)) {
        "Invalid macOS privileged application token"
    }
    val currentName = current.fileName.toString()
    val operationSuffix = when (slot) {
        MacOsPrivilegedApplicationSlot.UPDATE_NEW -> "easysale-new"
        MacOsPrivilegedApplicationSlot.UPDATE_OLD -> "easysale-old"
        MacOsPrivilegedApplicationSlot.REPAIR_NEW -> "easysale-repair-new"
        MacOsPrivilegedApplicationSlot.REPAIR_OLD -> "easysale-repair-old"
        MacOsPrivilegedApplicationSlot.ROLLBACK_NEW -> "easysale-rollback-new"
        MacOsPrivilegedApplicationSlot.ROLLBACK_OLD -> "easysale-rollback-old"
        MacOsPrivilegedApplicationSlot.UNINSTALL_OLD -> "easysale-uninstall-old"
        // Unreachable because CURRENT returned earlier; present only to keep the when exhaustive.
        MacOsPrivilegedApplicationSlot.CURRENT -> error("Current slot handled above")
    }
    // Temporary slots are hidden siblings named ".<app>.<suffix>-<token>"
    val temporaryName = ".$currentName.$operationSuffix-$token"
    // For a current path "/X/App.app", slot UPDATE_OLD and token t, this yields
    // "/X/.App.app.easysale-old-t".
    return current.resolveSibling(temporaryName).normalize()
}

/**
 * Returns null when the path is neither a trusted current bundle nor a well-formed temporary
 * sibling of one.
 */
fun parseMacOsPrivilegedApplicationPath(path: Path): MacOsPrivilegedApplicationPath? {
    val normalized = path.normalize()
    MacOsTrustedApplications.all.forEach { spec ->
        val current = spec.applicationPath.normalize()
        if (normalized == current) {
            return MacOsPrivilegedApplicationPath(
                spec = spec,
                slot = MacOsPrivilegedApplicationSlot.CURRENT,
                token = null,
                path = normalized,
            )
        }
        // Temporary bundles sit beside the current one, so specs in other directories are skipped.
        if (normalized.parent != current.parent) return@forEach

        val currentName = current.fileName.toString()
        // Each prefix is the matching suffix from macOsPrivilegedApplicationPath plus the trailing
        // dash; a suffix added there but not here would never parse.
        val prefixes = listOf(
            MacOsPrivilegedApplicationSlot.UPDATE_NEW to ".$currentName.easysale-new-",
            MacOsPrivilegedApplicationSlot.UPDATE_OLD to ".$currentName.easysale-old-",
            MacOsPrivilegedApplicationSlot.REPAIR_NEW to ".$currentName.easysale-repair-new-",
            MacOsPrivilegedApplicationSlot.REPAIR_OLD to ".$currentName.easysale-repair-old-",
            MacOsPrivilegedApplicationSlot.ROLLBACK_NEW to ".$currentName.easysale-rollback-new-",
            MacOsPrivilegedApplicationSlot.ROLLBACK_OLD to ".$currentName.easysale-rollback-old-",
            MacOsPrivilegedApplicationSlot.UNINSTALL_OLD to ".$currentName.easysale-uninstall-old-",
        )
        prefixes.forEach { (slot, prefix) ->
            val fileName = normalized.fileName.toString()
            if (!fileName.startsWith(prefix)) return@forEach
            val token = fileName.removePrefix(prefix)
            // Rejects names with anything extra after the token or a malformed token.
            if (!MacOsPrivilegedTokenPattern.matches(token)) return@forEach

            // Round-trip check: only a path identical to the one this function would build is
            // accepted.
            val expected = macOsPrivilegedApplicationPath(
                productId = spec.productId,
                slot = slot,
                token = token,
            )
            if (expected == normalized) {
                return MacOsPrivilegedApplicationPath(
                    spec = spec,
                    slot = slot,
                    token = token,
                    path = normalized,
                )
            }
        }
    }
    return null
}
