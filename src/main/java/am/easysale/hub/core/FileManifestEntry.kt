/*
 * Describes one manifest path as a file, directory or symlink, and the init block throws
 * IllegalArgumentException for any metadata that does not fit the type. Every constructed entry,
 * including deserialized ones, has therefore passed these checks.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
public data class FileManifestEntry(
    val path: String,
    val type: FileManifestEntryType,
    val sizeBytes: Long? = null,
    val sha256: String? = null,
    val mode: Int? = null,
    val symlinkTarget: String? = null,
) {
    init {
        validateManifestPath(path)
        // Only the nine permission bits (0..511) are allowed, so octal 0755 (493) passes but 04755
        // (2541) fails.
        require(mode == null || mode in 0..0b111_111_111) {
            "POSIX mode must contain only permission bits"
        }
        when (type) {
            FileManifestEntryType.FILE -> {
                require(sizeBytes != null && sizeBytes >= 0L) {
                    "File entry size is required"
                }
                // matches needs the whole string to fit, so it must be exactly 64 hex digits in
                // either case.
                require(sha256 != null && sha256.matches(Regex("[0-9a-fA-F]{64}"))) {
                    "File entry SHA-256 is required"
                }
                require(symlinkTarget == null) {
                    "File entry cannot contain a symlink target"
                }
            }
            FileManifestEntryType.DIRECTORY -> {
                require(sizeBytes == null && sha256 == null && symlinkTarget == null) {
                    "Directory entry contains file or symlink metadata"
                }
            }
            FileManifestEntryType.SYMLINK -> {
                // Unlike directories, symlinks may not carry a mode.
                require(sizeBytes == null && sha256 == null && mode == null) {
                    "Symlink entry contains file metadata"
                }
                requireValidSymlinkTarget(symlinkTarget)
            }
        }
    }
}
