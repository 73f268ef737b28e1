/*
 * Immutable record holding the device platform kept by DeviceConfigStore.
 */
package app.cache;

import ge.devtool.app.model.DevicePlatform;

public record DeviceConfig(DevicePlatform platform) {
}
