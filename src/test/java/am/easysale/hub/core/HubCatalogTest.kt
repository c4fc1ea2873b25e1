/*
 * Tests for the release catalog. It checks the defaults filled in when decoding the catalog.json
 * test resource and the rules on products, components, packages and manifest references. It also
 * covers the platform pick done by ReleasePackageSelector and the blob path built by HubBlobPath.
 * The small fixtures at the top are valid, and each failing case changes one field of them.
 */
package am.easysale.hub.core

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.json.Json

class HubCatalogTest {
    /**
     * The resource is decoded with the default Json settings. Any field left out of it gets its
     * declared default, which the first test checks.
     */
    private val catalog = Json.decodeFromString<HubCatalog>(javaClass.getResource("/catalog.json")!!.readText())
    private val sha = "ab" + "0".repeat(62)
    /**
     * A package whose objectPath sits under v3/install/hub/releases and whose fileName has no
     * directory part. These are the shapes the rejection cases below break.
     */
    private val windows = ReleasePackage(OperatingSystem.WINDOWS, CpuArchitecture.X64, "v3/install/hub/releases/a.zip", "a.zip", sha, 10)
    private val component = ComponentRelease("app", SemanticVersion(1, 0, 0), listOf(windows))
    private val release = ProductRelease(ProductId.EASYSALE, SemanticVersion(1, 0, 0), components = listOf(component))

    @Test
    fun catalogDecodesWithItsDefaults() {
        assertEquals(ReleaseChannel.STABLE, catalog.channel)
        assertEquals(listOf(ProductId.EASYSALE, ProductId.CLOUD_BRIDGE), catalog.products.map { it.productId })
        assertEquals(listOf(UpdatePolicy.REQUIRED, UpdatePolicy.OPTIONAL), catalog.products.map { it.updatePolicy })
        val packages = catalog.products.flatMap { it.components }.flatMap { it.packages }
        assertEquals(setOf(PackageArchive.ZIP), packages.map { it.archive }.toSet())
        // The first package's manifest reference sits under the same releases prefix and is named
        // after product, version, component and platform.
        assertEquals("v3/install/hub/releases/easysale/2.4.0/app-windows-x64.manifest.json", packages[0].fileManifest?.objectPath)
    }

    @Test
    fun catalogRejectsInvalidReleases() {
        // The same product twice, the same component twice, or a release with no components is
        // rejected.
        assertFailsWith<IllegalArgumentException> { HubCatalog(products = listOf(release, release)) }
        assertFailsWith<IllegalArgumentException> { release.copy(components = listOf(component, component)) }
        assertFailsWith<IllegalArgumentException> { release.copy(components = emptyList()) }
        // Two packages for the same OS and architecture conflict even when their object paths
        // differ.
        assertFailsWith<IllegalArgumentException> { component.copy(packages = listOf(windows, windows.copy(objectPath = "v3/b.zip"))) }
        assertFailsWith<IllegalArgumentException> { windows.copy(objectPath = "a/../b") }
        assertFailsWith<IllegalArgumentException> { windows.copy(fileName = "dir/a.zip") }
        assertFailsWith<IllegalArgumentException> { windows.copy(sha256 = "g".repeat(64)) }
        // A manifest reference must lie under the releases prefix and may not climb out of it with
        // "..".
        assertFailsWith<IllegalArgumentException> { FileManifestReference("v3/install/hub/other/m.json", sha, 1) }
        assertFailsWith<IllegalArgumentException> { FileManifestReference("v3/install/hub/releases/../m.json", sha, 1) }
    }

    @Test
    fun selectorPicksPlatformPackageWithWindowsArmFallback() {
        val app = catalog.products[0].components[0]
        assertEquals("easysale-linux-arm64.zip", ReleasePackageSelector.select(app, PlatformTarget(OperatingSystem.LINUX, CpuArchitecture.ARM64)).fileName)
        // A Windows ARM64 target with no ARM64 package gets the Windows x64 package. The Linux
        // ARM64 target above gets its exact match.
        assertEquals("easysale-windows-x64.zip", ReleasePackageSelector.select(app, PlatformTarget(OperatingSystem.WINDOWS, CpuArchitecture.ARM64)).fileName)
        // When nothing fits, the selector throws IllegalStateException naming the component and
        // the OS/architecture pair.
        val error = assertFailsWith<IllegalStateException> { ReleasePackageSelector.select(app, PlatformTarget(OperatingSystem.MACOS, CpuArchitecture.X64)) }
        assertEquals("No package for component app on MACOS/X64", error.message)
    }

    @Test
    fun blobPathIsLowerCaseUnderFirstTwoDigits() {
        // An uppercase digest is lowercased, and its first two characters ("ab" here) become the
        // directory under blobs/sha256.
        assertEquals("v3/install/hub/blobs/sha256/ab/$sha", HubBlobPath.forSha256(sha.uppercase()))
        // Characters that are not hex are refused.
        assertFailsWith<IllegalArgumentException> { HubBlobPath.forSha256("z".repeat(64)) }
    }
}
