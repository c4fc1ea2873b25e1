package am.easysale.hub.core

/**
 * HubRequest and HubResponse reject any other version.
 */
const val HUB_PROTOCOL_VERSION: Int = 1
/**
 * 1024 * 1024 = 1,048,576 bytes.
 */
const val MAX_HUB_FRAME_BYTES: Int = 1024 * 1024
