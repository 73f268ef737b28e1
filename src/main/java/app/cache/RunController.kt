/*
 * Builds the objects for one run session: a RunFlow that executes requests and a StatusFlow that
 * reports on them. Both are fed lambdas that read the mock repository's current runs, tests and
 * sessions. Execution goes, by request kind, to the device flow, the session controller or the
 * rule store. refreshSuites and refreshTests turn repository entries into RunItem lists and push
 * them into runFlow.
 */
package app.cache

import ge.devtool.app.model.ConnectedDevice
import ge.devtool.app.model.DevicePlatform
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Suppress("LongParameterList")
internal class RunController(
    scope: CoroutineScope,
    server: AppEnvironment,
    data: String?,
    source: SourceProvider,
    options: Options,
    outcomeFor: (Boolean) -> Outcome,
    targetFor: (DevicePlatform) -> String,
    src: SuiteSource,
    private val ruleStore: RuleStore,
    private val runner: SessionController,
    textProvider: () -> String,
) {
    private val repository = source.mockRepository()
    private val deviceFlow = DeviceFlow({ snapshot() }, outcomeFor, targetFor)
    /**
     * If data is null or SuiteFlow.fromName returns null, the default flow is used.
     */
    private val flow = (data?.let { SuiteFlow.fromName(it) } ?: SuiteFlow.defaultFlow())
    val runFlow: RunFlow = RunFlow(
        scope = scope,
        server = server,
        execute = { item, connected -> run(item, connected) },
        isBusy = ::isOtherRunActive,
        state = RunStateFactory::create,
        suiteFlow = flow,
        buildSuites = { group -> suiteSet(src, group) },
        flowScripts = src.deviceList(),
        fileProvider = FileProvider { findFile(data) },
        flowNameFor = { findFlowName(it) },
        updateFlowSource = source.deviceStore()::updateFlowSource,
        textProvider = textProvider,
        options = options,
    )
    /**
     * This must stay after runFlow, because it calls runFlow.fetcher() while being built, and
     * runFlow would still be uninitialized otherwise.
     */
    val statusFlow = StatusFlow(
        scope = scope,
        settings = FlowSettings(server, src.suites(), flow::list, src.runs()),
        buildRuns = { buildRuns() },
        fetchResult = runFlow.fetcher()::fetch,
        ioContext = Dispatchers.IO,
        isBusy = { isRunning() },
        saveStatus = { target -> start(target) },
    )

    fun refreshSuites(id: String) {
        // An unknown id returns quietly and leaves runFlow untouched.
        val session = repository.getSessions().value.firstOrNull { it.name == id } ?: return
        val tests = deviceFlow.lookup(id)?.items().orEmpty()
        // Each label joins group and name with " › " and drops a null group, so group "Login" and
        // name "ok" give "Login › ok".
        val items = tests.map { test ->
            RunItem(
                listOfNotNull(test.group, test.name).joinToString(" › "),
                StatusMapper.toStatus(test.content),
            )
        }
        // An empty list leaves runFlow's current entry as it is. Suites pass true as the extra
        // flag, while tests rely on update's default.
        if (items.isNotEmpty()) {
            runFlow.update(id, session.group, items, true)
        }
    }

    fun refreshTests(id: String) {
        val test = repository.getTests().value.firstOrNull { it.name == id } ?: return
        val runs = test.runsFor(repository.getRuns().value)
        val items = runs.map { run -> RunItem(run.name, StatusMapper.toStatus(run.content)) }
        if (items.isNotEmpty()) {
            runFlow.update(id, test.group, items)
        }
    }

    private fun isOtherRunActive(): Boolean = ruleStore.hasActiveRule() || runner.hasActiveRun()

    /**
     * runFlow's isBusy checks only other sources, but statusFlow's isBusy also counts runFlow's
     * own running state.
     */
    private fun isRunning(): Boolean = isOtherRunActive() || runFlow.state().value?.isRunning() == true

    private fun buildRuns(): List<RunInfo> = repository.getRuns().value.map { run -> RunInfo(run.id, run.name) }

    private fun snapshot(): RunSnapshot = RunSnapshot(
        runs = repository.getRuns().value,
        tests = repository.getTests().value,
        sessions = repository.getSessions().value,
    )

    private fun run(
        request: RunRequest,
        connected: ConnectedDevice,
    ): Result<RunEntry> {
        // Device requests are checked before suite requests, so a request matching both goes to
        // deviceFlow. Anything else falls through to the rule store.
        return when {
            request.isDevice() -> deviceFlow.build(request.name(), connected.platform)
            request.isSuite() -> runner.launch(request.name(), connected.platform)
            else -> ruleStore.ruleFor(request.name())
        }
    }

    private fun findFlowName(absolutePath: String): String? {
        // This matches the path against run ids and returns that run's content, or null when no
        // run has that id.
        return repository.getRuns().value.firstOrNull { run -> run.id == absolutePath }?.content
    }

    /**
     * suites() and runs() both return functions: the first is called with the group, the second
     * with no arguments.
     */
    private fun suiteSet(
        src: SuiteSource,
        group: String,
    ) = SuiteBuilder.build(group, src.suites()(group), src.runs()())

    private fun findFile(data: String?): File? {
        return data?.let { path -> FileLocator.locate(path).file() }
    }

    /**
     * Serves as statusFlow's saveStatus and starts the rule with screenshots on.
     */
    private fun start(name: String) {
        ruleStore.start(name, screenshots = true)
    }
}
