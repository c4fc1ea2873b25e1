/*
 * Rejects unsafe manifest paths and symlink targets by throwing IllegalArgumentException through
 * require; both checks refuse blank input, a leading slash, any backslash and a drive prefix such
 * as "C:".
 */
package am.easysale.hub.core

// Accepts only relative paths without empty, "." or ".." segments.
internal fun validateManifestPath(path: String) {
    require(path.isNotBlank()
        && !path.startsWith("/")
        && !path.contains('\\')
        && !Regex("^[A-Za-z]:").containsMatchIn(path)
    ) {
        "File manifest path must be relative"
    }
    val parts = path.split('/')
    // Splitting "a//b/" yields blank segments, so doubled or trailing slashes fail here.
    require(parts.none { it.isBlank() || it == "." || it == ".." }) {
        "File manifest path contains unsafe segments"
    }
}

internal fun requireValidSymlinkTarget(target: String?) {
    require(!target.isNullOrBlank()
        && !target.startsWith("/")
        && !target.contains('\\')
        && !Regex("^[A-Za-z]:").containsMatchIn(target)
    ) {
        "Symlink target must be a relative path"
    }
}
