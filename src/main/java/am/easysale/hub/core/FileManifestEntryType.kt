/*
 * Three entry kinds, serialized as the lowercase names file, directory and symlink.
 */
package am.easysale.hub.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class FileManifestEntryType {
    @SerialName("file")
    FILE,

    @SerialName("directory")
    DIRECTORY,

    @SerialName("symlink")
    SYMLINK,
}
