/*
 * Serialized as the lowercase SerialName strings rather than the constant names.
 */
package am.easysale.hub.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class CpuArchitecture {
    @SerialName("x64") X64,
    @SerialName("arm64") ARM64,
}
