/*
 * Describes and validates a plan to update the Hub from currentVersion to a newer targetVersion.
 * Helpers check the relative executable path, locate the Bootstrap executable for each OS, and
 * merge the process ids to wait for. The plan enforces every invariant in init, so any constructed
 * or decoded plan is already consistent. Schema 2 replaces the single process id with a required
 * list, and processesToWaitFor folds the list together with any legacy single id.
 */
package am.easysale.hub.core

import java.nio.file.Path
import kotlinx.serialization.Serializable

const val HUB_BOOTSTRAP_EXECUTABLE_ENV = "EASYSALE_HUB_BOOTSTRAP_EXECUTABLE"
const val LINUX_HUB_BOOTSTRAP_EXECUTABLE_PATH =
    "/opt/easysale-hub-bootstrap/bin/EasySale Hub Bootstrap"

internal val HubSelfUpdateIdPattern = Regex("[A-Za-z0-9._-]{1,128}")

fun validateHubRelativeExecutable(value: String) {
    val normalized = value.replace('\\', '/')
    // Backslashes are turned into slashes first so Windows-style separators get the same checks.
    // For example, "bin\\app.exe" passes, while "C:\\app", "/app", "a//b" and "../app" fail for
    // the drive colon, absolute start, empty segment and parent segment.
    val valid = normalized.isNotBlank() &&
        !normalized.startsWith('/') &&
        ':' !in normalized &&
        normalized.split('/').all { it.isNotBlank() && it != "." && it != ".." }
    require(valid) { "Invalid Hub executable relative path" }
}

fun resolveHubBootstrapExecutablePath(
    environment: Map<String, String> = System.getenv(),
    osName: String = System.getProperty("os.name").orEmpty(),
): Path {
    // A non-blank environment override takes priority over all OS defaults and is made absolute
    // against the working directory.
    environment[HUB_BOOTSTRAP_EXECUTABLE_ENV]
        ?.takeIf { it.isNotBlank() }
        ?.let { return Path.of(it).toAbsolutePath().normalize() }
    return when {
        osName.contains("mac", ignoreCase = true) -> Path.of(MACOS_HUB_BOOTSTRAP_EXECUTABLE_PATH)
        osName.contains("windows", ignoreCase = true) -> {
            // Keys are matched case-insensitively, so any spelling of ProgramFiles is found. A
            // missing or blank value throws IllegalStateException rather than falling back to
            // another path.
            val programFiles = environment.entries.firstOrNull {
                it.key.equals("ProgramFiles", ignoreCase = true)
            }?.value
            check(!programFiles.isNullOrBlank()) {
                "ProgramFiles is unavailable; install the independent Hub Bootstrap or set $HUB_BOOTSTRAP_EXECUTABLE_ENV"
            }
            Path.of(programFiles, "EasySale", "Hub Bootstrap", "EasySale Hub Bootstrap.exe")
        }
        else -> Path.of(LINUX_HUB_BOOTSTRAP_EXECUTABLE_PATH)
    }.toAbsolutePath().normalize()
}

fun HubSelfUpdatePlan.processesToWaitFor(): List<Long> =
    buildList {
        // The legacy single id comes first, then the list, and distinct drops an id given in both;
        // for example, 12 and [12, 40] yield [12, 40].
        processIdToWaitFor?.let(::add)
        addAll(processIdsToWaitFor)
    }.distinct()

@Serializable
data class HubSelfUpdatePlan(
    val schemaVersion: Int = 1,
    val updateId: String,
    val currentVersion: SemanticVersion,
    val targetVersion: SemanticVersion,
    val targetDirectory: String,
    val executableRelativePath: String,
    val processIdToWaitFor: Long? = null,
    val processIdsToWaitFor: List<Long> = emptyList(),
    val relaunchDesktop: Boolean = true
) {
    init {
        require(schemaVersion == 1 || schemaVersion == 2) {
            "Unsupported Hub self-update plan schema: $schemaVersion"
        }
        require(HubSelfUpdateIdPattern.matches(updateId)) { "Invalid Hub self-update id" }
        require(targetVersion > currentVersion) { "Hub self-update target must be newer than current version" }
        require(targetDirectory.isNotBlank()) { "Hub self-update target directory is missing" }
        validateHubRelativeExecutable(executableRelativePath)
        require(processIdToWaitFor == null || processIdToWaitFor > 0) { "Invalid Hub process id" }
        require(
            processIdsToWaitFor.size <= 64 && processIdsToWaitFor.all { it > 0 } &&
                processIdsToWaitFor.distinct().size == processIdsToWaitFor.size
        ) { "Invalid Hub process id list" }
        if (schemaVersion == 2) {
            require(processIdToWaitFor == null && processIdsToWaitFor.isNotEmpty()) {
                "Hub self-update schema v2 requires the multi-process wait list"
            }
        }
    }
}
