/*
 * Connected device, described only by its platform.
 */
package ge.devtool.app.model

data class ConnectedDevice(val platform: DevicePlatform)
