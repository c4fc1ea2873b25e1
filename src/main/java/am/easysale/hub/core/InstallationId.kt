package am.easysale.hub.core

import java.util.Locale
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * An installation identifier holding a UUID string.
 *
 * The value must parse as a UUID whose canonical string form matches it,
 * ignoring case. Anything else is rejected at construction.
 */
@JvmInline
@Serializable
value class InstallationId(val value: String) {

    init {
        val parsed = runCatching { UUID.fromString(value) }.getOrNull()
        // fromString also accepts short groups like "1-2-3-4-5"; requiring the lowercase canonical
        // form rejects them, while uppercase input passes.
        val canonical = parsed != null && parsed.toString() == value.lowercase(Locale.ROOT)
        require(canonical) { "Invalid installation id: $value" }
    }

    companion object {

        fun create(): InstallationId = InstallationId(UUID.randomUUID().toString())
    }
}
