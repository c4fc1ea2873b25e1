/*
 * Derives each self-update file location under one normalized self-update directory in the Hub
 * data root, with per-update staging at updates/<id>/staging.
 */
package am.easysale.hub.core

import java.nio.file.Path

object HubSelfUpdateFiles {
    fun root(dataRoot: Path): Path = dataRoot.toAbsolutePath().normalize().resolve("self-update").normalize()

    fun pendingPlan(dataRoot: Path): Path = root(dataRoot).resolve("pending.json")

    fun journal(dataRoot: Path): Path = root(dataRoot).resolve("journal.json")

    fun relaunchPlan(dataRoot: Path): Path = root(dataRoot).resolve("relaunch.json")

    fun staging(dataRoot: Path, updateId: String): Path {
        require(HubSelfUpdateIdPattern.matches(updateId)) { "Invalid Hub self-update id" }
        val root = root(dataRoot)
        val staging = root.resolve("updates").resolve(updateId).resolve("staging").normalize()
        // Normalizing collapses dot segments that the id pattern allows (id ".." gives
        // root/staging), and any result outside the root is rejected.
        require(staging.startsWith(root)) { "Self-update staging escaped Hub data root" }
        return staging
    }
}
