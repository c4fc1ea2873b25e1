/*
 * Serializable record of an installed product's current version, optional rollback version and
 * origin; construction rejects any path that disagrees with the origin.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class InstalledProduct(
    val productId: ProductId,
    val currentVersion: SemanticVersion,
    val rollbackVersion: SemanticVersion? = null,
    val installationOrigin: InstallationOrigin = InstallationOrigin.HUB_MANAGED,
    val installationPath: String? = null,
) {

    init {
        // Hub-managed installs must leave the path null, while external ones need a non-blank
        // path; otherwise require throws IllegalArgumentException.
        when (installationOrigin) {
            InstallationOrigin.HUB_MANAGED ->
                require(installationPath == null) {
                    "Hub-managed installation cannot define an external path"
                }

            InstallationOrigin.EXTERNAL ->
                require(!installationPath.isNullOrBlank()) {
                    "External installation path is required"
                }
        }
    }
}
