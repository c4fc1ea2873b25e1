package am.easysale.hub.core

import kotlinx.serialization.Serializable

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
    /**
     * Also runs on deserialization, so a malformed plan throws instead of loading.
     */
    init {
        require(schemaVersion == 1 || schemaVersion == 2) {
            "Unsupported Hub self-update plan schema: $schemaVersion"
        }
        require(HubSelfUpdateIdPattern.matches(updateId)) { "Invalid Hub self-update id" }
        require(targetVersion > currentVersion) { "Hub self-update target must be newer than current version" }
        require(targetDirectory.isNotBlank()) { "Hub self-update target directory is missing" }
        validateHubRelativeExecutable(executableRelativePath)
        require(processIdToWaitFor == null || processIdToWaitFor > 0) { "Invalid Hub process id" }
        // At most 64 ids, each positive and unique; an empty list passes for schema 1.
        require(
            processIdsToWaitFor.size <= 64 && processIdsToWaitFor.all { it > 0 } &&
                processIdsToWaitFor.distinct().size == processIdsToWaitFor.size
        ) { "Invalid Hub process id list" }
        // Schema 2 needs the list form: the single id stays null and at least one id is listed.
        if (schemaVersion == 2) {
            require(processIdToWaitFor == null && processIdsToWaitFor.isNotEmpty()) {
                "Hub self-update schema v2 requires the multi-process wait list"
            }
        }
    }
}
