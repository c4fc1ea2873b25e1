/*
 * Describes one serializable release package for an operating system and CPU pair; the init checks
 * throw IllegalArgumentException on invalid values.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
data class ReleasePackage(
    val operatingSystem: OperatingSystem,
    val architecture: CpuArchitecture,
    val objectPath: String,
    val fileName: String,
    val sha256: String,
    val sizeBytes: Long,
    val archive: PackageArchive = PackageArchive.ZIP,
    val fileManifest: FileManifestReference? = null
) {
    init {
        // The path must be relative with no ".." segment, so "builds/../x" fails.
        require(objectPath.isNotBlank() && !objectPath.startsWith("/") && objectPath.split('/').none { it == ".." }) {
            "Unsafe package object path: $objectPath"
        }
        // The name must be a single path component.
        require(fileName.isNotBlank() && fileName !in setOf(".", "..") && '/' !in fileName && '\\' !in fileName) {
            "Invalid package file name: $fileName"
        }
        // Exactly 64 hex digits, in either case.
        require(sha256.matches(Regex("[0-9a-fA-F]{64}"))) { "Invalid SHA-256" }
        require(sizeBytes > 0) { "Package size must be positive" }
    }
}
