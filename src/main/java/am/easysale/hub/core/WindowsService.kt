/*
 * Constant internal name and display name for the hub's Windows service.
 */
package am.easysale.hub.core

const val WINDOWS_HUB_SERVICE_NAME = "EasySaleHubService"

const val WINDOWS_HUB_SERVICE_DISPLAY_NAME = "EasySale Hub Service"
