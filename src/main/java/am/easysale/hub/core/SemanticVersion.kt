/*
 * Holds a major.minor.patch version that is parsed strictly from text, printed back in the same
 * form and ordered numerically, field by field.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable(with = SemanticVersionSerializer::class)
data class SemanticVersion(val major: Int, val minor: Int, val patch: Int): Comparable<SemanticVersion> {
    init { require(major >= 0 && minor >= 0 && patch >= 0) { "Version components must be non-negative" } }
    /**
     * Compares major, then minor, then patch as numbers, so 1.10.0 sorts after 1.9.5.
     */
    override fun compareTo(other: SemanticVersion): Int = compareValuesBy(this, other, SemanticVersion::major, SemanticVersion::minor, SemanticVersion::patch)
    override fun toString(): String = "$major.$minor.$patch"
    companion object {
        /**
         * Leading zeros such as 01.2.3 are rejected, and so is any prerelease or build suffix.
         */
        private val pattern = Regex("^(0|[1-9]\\d*)\\.(0|[1-9]\\d*)\\.(0|[1-9]\\d*)$")
        fun parse(value: String): SemanticVersion {
            val match = requireNotNull(pattern.matchEntire(value)) { "Invalid semantic version: $value" }
            return SemanticVersion(match.groupValues[1].toInt(), match.groupValues[2].toInt(), match.groupValues[3].toInt())
        }
    }
}
