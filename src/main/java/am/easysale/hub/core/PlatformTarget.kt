/*
 * Pairs an operating system with a CPU architecture as one target.
 */
package am.easysale.hub.core

data class PlatformTarget(
    val operatingSystem: OperatingSystem,
    val architecture: CpuArchitecture,
)
