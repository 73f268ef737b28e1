/*
 * Builds a run entry for a named session from a fresh snapshot, passing the session only when
 * every item's content maps to PASSED. The supplied lambdas turn that flag into the outcome and
 * the platform into the target.
 */
package app.cache

import ge.devtool.app.model.DevicePlatform

internal class DeviceFlow(
    private val snapshot: () -> RunSnapshot,
    private val outcomeFor: (Boolean) -> Outcome,
    private val targetFor: (DevicePlatform) -> String,
) {
    fun lookup(id: String): Session? = snapshot().sessions.firstOrNull { it.name == id }

    fun build(name: String, platform: DevicePlatform): Result<RunEntry> {
        val session = lookup(name) ?: return Result.failure(IllegalArgumentException("No session $name"))
        // An empty item list counts as passed, since all() is true on empty input.
        val passed = session.items().all { StatusMapper.toStatus(it.content) == Outcome.PASSED }
        return Result.success(RunEntry(name, targetFor(platform), outcomeFor(passed)))
    }
}
