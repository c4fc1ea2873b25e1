/*
 * Records where a trusted macOS application is installed and how it is identified, for each
 * product.
 */
package am.easysale.hub.core

import java.nio.file.Path

data class MacOsTrustedApplicationSpec(
    val productId: ProductId,
    val applicationPath: Path,
    val bundleIdentifier: String,
    val executableName: String,
)
