/*
 * Serializable release record whose init block throws IllegalArgumentException when any of its
 * three checks fails.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
public data class ComponentRelease(
    val id: String,
    val version: SemanticVersion,
    val packages: List<ReleasePackage>,
) {
    init {
        // Id must start with a lowercase letter and run 1–64 characters: "a-1" passes, "1a" fails.
        require(Regex("[a-z][a-z0-9-]{0,63}").matches(id)) { "Invalid component id: $id" }
        require(packages.isNotEmpty()) { "Component release must contain at least one package" }
        // Two packages with the same operating system and architecture pair collapse in the set,
        // so its size falls below the list's.
        require(packages.map { it.operatingSystem to it.architecture }.toSet().size == packages.size) {
            "Component release contains duplicate platform packages"
        }
    }
}
