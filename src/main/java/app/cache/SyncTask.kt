/*
 * Launches one coroutine that collects the host's sync events for as long as the scope lives,
 * reporting each as a mock_sync message.
 */
package app.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SyncTask(
    private val platform: () -> String,
    private val driver: () -> String,
    private val ruleCommands: (String) -> Int?,
    private val report: (message: String, fields: Map<String, *>) -> Unit,
) {
    fun run(scope: CoroutineScope, host: MockHost) {
        scope.launch {
            host.syncEvents().collect { event ->
                val labels = BucketLabels.INSTANCE
                // Platform and driver are read again for every event, so later changes show up. A
                // rule with no command count passes null to countBucket.
                val fields = mapOf(
                    "platform" to platform(),
                    "driver" to driver(),
                    "duration" to labels.durationBucket(event.elapsedMs),
                    "commands" to labels.countBucket(ruleCommands(event.rule)),
                )
                report("mock_sync", fields)
            }
        }
    }
}
