/*
 * Shared constants: a Firebase project id and a hub blob path prefix.
 */
package am.easysale.hub.core

const val EASYSALE_FIREBASE_PROJECT_ID = "YOUR_FIREBASE_PROJECT_ID"
const val HUB_BLOB_PREFIX = "v3/install/hub/blobs/sha256/"
