/*
 * Computes outcomes for every built run away from the caller's context, and gates status saves
 * behind a busy check.
 */
package app.cache

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class StatusFlow(
    private val scope: CoroutineScope,
    val settings: FlowSettings,
    private val buildRuns: () -> List<RunInfo>,
    private val fetchResult: (RunInfo) -> Outcome,
    private val ioContext: CoroutineContext,
    private val isBusy: () -> Boolean,
    private val saveStatus: (String) -> Unit,
) {
    fun refresh(): Deferred<Map<String, Outcome>> =
        scope.async(ioContext) { buildRuns().associate { it.name to fetchResult(it) } }

    fun save(target: String): Boolean {
        // While busy, nothing is saved and the caller gets false.
        if (isBusy()) return false
        saveStatus(target)
        return true
    }
}
