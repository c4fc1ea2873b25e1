/*
 * Prefix that product icon object paths must start with and extend.
 */
package am.easysale.hub.core

const val HUB_PRODUCT_ASSET_PREFIX: String = "v3/install/hub/assets/products/"
