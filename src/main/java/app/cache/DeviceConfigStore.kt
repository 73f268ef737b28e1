/*
 * Process-wide holder of the device configuration, starting on Android and exposed as its
 * MutableStateFlow.
 */
package app.cache

import ge.devtool.app.model.DevicePlatform
import kotlinx.coroutines.flow.MutableStateFlow

object DeviceConfigStore {
    private val config = MutableStateFlow(DeviceConfig(DevicePlatform.ANDROID))

    fun currentConfig() = config
}
