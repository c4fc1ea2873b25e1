/*
 * Three serializable policy values, encoded by their names.
 */
package am.easysale.hub.core

import kotlinx.serialization.Serializable

@Serializable
enum class UpdatePolicy { OPTIONAL, REQUIRED, CRITICAL }
