/*
 * Pairs a trusted application spec and slot with a resolved path and an optional token.
 */
package am.easysale.hub.core

import java.nio.file.Path

data class MacOsPrivilegedApplicationPath(
    val spec: MacOsTrustedApplicationSpec,
    val slot: MacOsPrivilegedApplicationSlot,
    val token: String?,
    val path: Path,
)
