/*
 * Holds the fixed set of trusted macOS applications and finds one by product.
 */
package am.easysale.hub.core

import java.nio.file.Path

object MacOsTrustedApplications {
    val cloudBridge = MacOsTrustedApplicationSpec(
        productId = ProductId.CLOUD_BRIDGE,
        applicationPath = Path.of("/Applications/CloudBridge.app"),
        bundleIdentifier = "am.home.cloudbridge",
        executableName = "CloudBridge",
    )

    val scaleBridge = MacOsTrustedApplicationSpec(
        productId = ProductId.SCALE_BRIDGE,
        applicationPath = Path.of("/Applications/ScaleBridge.app"),
        bundleIdentifier = "com.scalebridge.desktop",
        executableName = "ScaleBridge",
    )

    val all = listOf(cloudBridge, scaleBridge)

    /**
     * singleOrNull returns null when no entry matches, and also when two entries share a
     * productId.
     */
    fun forProduct(productId: ProductId): MacOsTrustedApplicationSpec? =
        all.singleOrNull { it.productId == productId }
}
