/*
 * Picks the one release package that matches a target's operating system and architecture. A
 * Windows ARM64 target may use a Windows x64 package instead, and any other miss throws.
 */
package am.easysale.hub.core

object ReleasePackageSelector {
    fun select(component: ComponentRelease, target: PlatformTarget): ReleasePackage {
        // singleOrNull gives null when no package matches and also when two or more do, so a
        // duplicate match falls through just like a miss.
        component.packages.singleOrNull {
            it.operatingSystem == target.operatingSystem &&
                it.architecture == target.architecture
        }?.let { return it }
        // Windows ARM64 falls back to the Windows x64 package
        if (target.operatingSystem == OperatingSystem.WINDOWS && target.architecture == CpuArchitecture.ARM64) {
            component.packages.singleOrNull {
                it.operatingSystem == OperatingSystem.WINDOWS &&
                    it.architecture == CpuArchitecture.X64
            }?.let { return it }
        }
        error("No package for component ${component.id} on ${target.operatingSystem}/${target.architecture}")
    }
}
