/*
 * Holds the run view state as a StateFlow and changes it only through put, which merges one id's
 * rows into the existing entries and rebuilds the state with the state lambda. update adds rows
 * plus optional suite rows. start shows a RUNNING row, then swaps in the executed result from a
 * coroutine. saveSource and fetcher both read the file from fileProvider.
 */
package app.cache

import ge.devtool.app.model.ConnectedDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class RunFlow(
    private val scope: CoroutineScope,
    val server: AppEnvironment,
    private val execute: (RunRequest, ConnectedDevice) -> Result<RunEntry>,
    private val isBusy: () -> Boolean,
    private val state: (SuiteFlow, Map<String, List<RunItem>>, Boolean) -> RunState,
    private val suiteFlow: SuiteFlow,
    private val buildSuites: (String) -> List<RunItem>,
    val flowScripts: List<String>,
    private val fileProvider: FileProvider,
    private val flowNameFor: (String) -> String?,
    private val updateFlowSource: (String, String) -> Unit,
    private val textProvider: () -> String,
    val options: Options,
) {
    private val current = MutableStateFlow<RunState?>(null)

    fun state(): StateFlow<RunState?> = current

    fun update(id: String, group: String?, items: List<RunItem>, withSuites: Boolean = false) {
        val suites = if (withSuites && group != null) buildSuites(group) else emptyList()
        // Passes on the current running flag, so a refresh during a run does not clear it.
        put(id, items + suites, current.value?.isRunning() == true)
    }

    fun start(request: RunRequest, device: ConnectedDevice): Boolean {
        // Returns false without touching state while the busy check is true or a run is still in
        // progress.
        if (isBusy() || current.value?.isRunning() == true) return false
        val name = request.name()
        put(name, listOf(RunItem(name, Outcome.RUNNING)), true)
        // The result replaces the RUNNING row under the same name; a failed Result becomes a
        // FAILED row labelled with its message, or empty text if it has none.
        scope.launch {
            val item = execute(request, device).fold(
                { RunItem(it.target, it.outcome) },
                { RunItem(it.message.orEmpty(), Outcome.FAILED) },
            )
            put(name, listOf(item), false)
        }
        return true
    }

    fun saveSource(): Boolean {
        val file = fileProvider.file() ?: return false
        val name = flowNameFor(file.absolutePath) ?: return false
        updateFlowSource(name, textProvider())
        return true
    }

    fun fetcher(): ResultFetcher = ResultFetcher { run ->
        val line = fileProvider.file()?.readLines()?.firstOrNull { it.substringBefore(' ') == run.id }
        StatusMapper.toStatus(line?.substringAfter(' ', ""))
    }

    private fun put(id: String, items: List<RunItem>, running: Boolean) {
        // Map plus pair replaces any earlier rows under the same id, so each id keeps only its
        // latest list.
        current.value = state(suiteFlow, current.value?.entries().orEmpty() + (id to items), running)
    }
}
