/*
 * Holds one component's filesystem entries as a serializable record whose init block throws
 * IllegalArgumentException when the schema, project, id, path-uniqueness or nesting rules fail.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

/** Filesystem entries of one component. */
@Serializable
data class ComponentFileManifest(
    val schemaVersion: Int = 1,
    val projectId: String = "YOUR_FIREBASE_PROJECT_ID",
    val productId: ProductId,
    val productVersion: SemanticVersion,
    val componentId: String,
    val operatingSystem: OperatingSystem,
    val architecture: CpuArchitecture,
    val entries: List<FileManifestEntry>,
) {
    init {
        require(schemaVersion == 1) { "Unsupported file manifest schema version: $schemaVersion" }
        // projectId must exactly equal its default value.
        require(projectId == "YOUR_FIREBASE_PROJECT_ID") {
            "File manifest belongs to an unexpected project: $projectId"
        }
        // Ids start with a lowercase letter and hold at most 64 characters, e.g. "agent-2".
        require(componentId.matches(Regex("[a-z][a-z0-9-]{0,63}"))) {
            "Invalid file manifest component id: $componentId"
        }
        require(entries.isNotEmpty()) { "File manifest must contain at least one entry" }
        // Repeated paths such as ["a","a"] collapse to one set element, so sizes 1 and 2 differ.
        require(entries.map(FileManifestEntry::path).toSet().size == entries.size) {
            "File manifest contains duplicate paths"
        }
        // Trailing slashes are trimmed so that a file "bin/" still catches "bin/x" below it.
        val nonDirectoryPaths = entries.filterNot {
            it.type == FileManifestEntryType.DIRECTORY
        }.map { it.path.trimEnd('/') }
        // Files and symlinks cannot be parents of other entries.
        require(entries.none { entry -> nonDirectoryPaths.any { entry.path != it && entry.path.startsWith("$it/") } }) {
            "File manifest cannot place entries below a file or symlink"
        }
    }
}
