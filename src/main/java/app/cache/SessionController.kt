/*
 * Resets, reports whether a run is active, and launches a named run on a platform.
 */
package app.cache

import ge.devtool.app.model.DevicePlatform

interface SessionController {
    fun reset()
    fun hasActiveRun(): Boolean
    fun launch(name: String, platform: DevicePlatform): Result<RunEntry>
}
