/*
 * Tests for the hub self-update plan, the files it uses under the data root, and the paths it
 * accepts. A schema-2 plan is the fixture. The tests cover its JSON round trip, its checks on
 * process ids and versions, and how pre-2 plans merge their single waited process into the list.
 * They also cover where pending and staging files are placed, and how the bootstrap executable is
 * found from environment and OS name.
 */
package am.easysale.hub.core

import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.json.Json

class HubSelfUpdateTest {
    /**
     * A schema-2 plan names its waited processes only in the list, and its target version is above
     * its current one.
     */
    private val plan = HubSelfUpdatePlan(
        schemaVersion = 2,
        updateId = "u-1",
        currentVersion = SemanticVersion(1, 0, 0),
        targetVersion = SemanticVersion(1, 1, 0),
        targetDirectory = "/opt/easysale-hub/1.1.0",
        executableRelativePath = "bin/EasySale Hub",
        processIdsToWaitFor = listOf(41, 42),
    )
    private val dataRoot = Path.of("/var/lib/easysale-hub")

    @Test
    fun planTravelsThroughJsonUnchanged() {
        assertEquals(plan, Json.decodeFromString<HubSelfUpdatePlan>(Json.encodeToString(plan)))
    }

    @Test
    fun planRejectsInvalidWaitsAndVersions() {
        // Under schema 2 the list must not be empty, the single processIdToWaitFor field must be
        // absent, and the target must differ from the current version.
        assertFailsWith<IllegalArgumentException> { plan.copy(processIdsToWaitFor = emptyList()) }
        assertFailsWith<IllegalArgumentException> { plan.copy(processIdToWaitFor = 7) }
        assertFailsWith<IllegalArgumentException> { plan.copy(targetVersion = SemanticVersion(1, 0, 0)) }
        // Process ids must be unique and positive, so a repeated 41 or a 0 is rejected.
        assertFailsWith<IllegalArgumentException> { plan.copy(processIdsToWaitFor = listOf(41, 41)) }
        assertFailsWith<IllegalArgumentException> { plan.copy(processIdsToWaitFor = listOf(0)) }
        // Under schema 1 both fields may be set. The single id 42 comes first, then the list's ids
        // that are not already present: 42, 41, 43.
        assertEquals(listOf(42L, 41L, 43L), plan.copy(schemaVersion = 1, processIdToWaitFor = 42, processIdsToWaitFor = listOf(41, 42, 43)).processesToWaitFor())
    }

    @Test
    fun selfUpdateFilesSitUnderTheDataRoot() {
        assertEquals(Path.of("/var/lib/easysale-hub/self-update/pending.json"), HubSelfUpdateFiles.pendingPlan(dataRoot))
        // The staging directory is keyed by the update id. An id holding a slash is refused, so it
        // cannot add path segments.
        assertEquals(Path.of("/var/lib/easysale-hub/self-update/updates/u-1/staging"), HubSelfUpdateFiles.staging(dataRoot, "u-1"))
        assertFailsWith<IllegalArgumentException> { HubSelfUpdateFiles.staging(dataRoot, "a/b") }
    }

    @Test
    fun executablePathMustStayRelative() {
        // Backslashes count as separators here, so a Windows-style relative path passes. A drive
        // prefix, a leading slash or a ".." reached through backslashes is still refused.
        validateHubRelativeExecutable("bin\\EasySale Hub.exe")
        assertFailsWith<IllegalArgumentException> { validateHubRelativeExecutable("C:bin/hub") }
        assertFailsWith<IllegalArgumentException> { validateHubRelativeExecutable("/bin/hub") }
        assertFailsWith<IllegalArgumentException> { validateHubRelativeExecutable("bin\\..\\hub") }
    }

    @Test
    fun bootstrapPathTakesOverrideThenPlatformDefault() {
        val override = mapOf(HUB_BOOTSTRAP_EXECUTABLE_ENV to "/tmp/bootstrap")
        // A non-blank override in the environment map wins over every platform default.
        assertEquals(Path.of("/tmp/bootstrap"), resolveHubBootstrapExecutablePath(override, "Linux"))
        // A blank override counts as absent, so the Linux default is used.
        assertEquals(Path.of(LINUX_HUB_BOOTSTRAP_EXECUTABLE_PATH), resolveHubBootstrapExecutablePath(mapOf(HUB_BOOTSTRAP_EXECUTABLE_ENV to " "), "Linux"))
        assertEquals(Path.of(MACOS_HUB_BOOTSTRAP_EXECUTABLE_PATH), resolveHubBootstrapExecutablePath(emptyMap(), "Mac OS X"))
        // On Windows the path is built under the PROGRAMFILES value. With no PROGRAMFILES entry,
        // resolution throws IllegalStateException.
        assertEquals(
            Path.of("/pf/EasySale/Hub Bootstrap/EasySale Hub Bootstrap.exe"),
            resolveHubBootstrapExecutablePath(mapOf("PROGRAMFILES" to "/pf"), "Windows 11"),
        )
        assertFailsWith<IllegalStateException> { resolveHubBootstrapExecutablePath(emptyMap(), "Windows 11") }
    }
}
