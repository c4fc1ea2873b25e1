/*
 * Tests for the component file manifest, which lists directory, file and symlink entries. One
 * manifest is decoded from JSON as a valid fixture. Each failing case copies it, or one of its
 * entries, with a single rule broken. A data class `copy` goes through the primary constructor, so
 * every copy runs the same checks as decoding does. That is why the bare `copy` calls are expected
 * to throw.
 */
package am.easysale.hub.core

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.json.Json

class FileManifestTest {
    /**
     * A 64-character lowercase hex string, so the digest field is well formed without standing for
     * real content.
     */
    private val sha = "ab" + "0".repeat(62)
    /**
     * The directory is the parent of the file and the symlink points at the file by a relative
     * path, so the fixture passes every check between entries.
     */
    private val manifest = Json.decodeFromString<ComponentFileManifest>(
        """{"productId":"easysale","productVersion":"2.4.0","componentId":"app","operatingSystem":"linux","architecture":"x64",
            "entries":[{"path":"bin","type":"directory","mode":493},
            {"path":"bin/easysale","type":"file","sizeBytes":12,"sha256":"$sha","mode":493},
            {"path":"easysale","type":"symlink","symlinkTarget":"bin/easysale"}]}""",
    )
    private val file = manifest.entries[1]
    private val symlink = manifest.entries[2]

    @Test
    fun manifestWithDirectoryFileAndSymlinkDecodes() {
        assertEquals(listOf(FileManifestEntryType.DIRECTORY, FileManifestEntryType.FILE, FileManifestEntryType.SYMLINK), manifest.entries.map { it.type })
        assertEquals(SemanticVersion(2, 4, 0), manifest.productVersion)
    }

    @Test
    fun manifestRejectsUnsafeEntries() {
        // A path below a regular file is rejected, because a file cannot act as a parent
        // directory.
        assertFailsWith<IllegalArgumentException> { manifest.copy(entries = listOf(file, file.copy(path = "bin/easysale/x"))) }
        // A path that passes through a symlink entry is rejected as well.
        assertFailsWith<IllegalArgumentException> { manifest.copy(entries = listOf(symlink, file.copy(path = "easysale/x"))) }
        assertFailsWith<IllegalArgumentException> { manifest.copy(entries = listOf(file, file)) }
        assertFailsWith<IllegalArgumentException> { manifest.copy(schemaVersion = 2) }
        assertFailsWith<IllegalArgumentException> { manifest.copy(projectId = "other") }
        // The absolute path, backslash separator, drive prefix, ".." segment and trailing slash
        // below are each refused on their own.
        assertFailsWith<IllegalArgumentException> { file.copy(path = "/bin/easysale") }
        assertFailsWith<IllegalArgumentException> { file.copy(path = "bin\\easysale") }
        assertFailsWith<IllegalArgumentException> { file.copy(path = "C:easysale") }
        assertFailsWith<IllegalArgumentException> { file.copy(path = "bin/../easysale") }
        assertFailsWith<IllegalArgumentException> { file.copy(path = "bin/") }
        assertFailsWith<IllegalArgumentException> { file.copy(mode = 0b1_000_000_000) }
        // A file entry needs both its size and its digest, so dropping either one throws.
        assertFailsWith<IllegalArgumentException> { file.copy(sizeBytes = null) }
        assertFailsWith<IllegalArgumentException> { file.copy(sha256 = null) }
        // A symlink may carry neither a mode nor an absolute target.
        assertFailsWith<IllegalArgumentException> { symlink.copy(mode = 493) }
        assertFailsWith<IllegalArgumentException> { symlink.copy(symlinkTarget = "/usr/bin/easysale") }
    }
}
