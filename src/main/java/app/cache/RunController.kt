package app.cache

import ge.devtool.app.model.ConnectedDevice
import ge.devtool.app.model.DevicePlatform
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Suppress("LongParameterList")
internal class RunController(
    vm: CoroutineScope,
    server: AppEnvironment,
    data: String?,
    source: SourceProvider,
    tab: Options,
    general: (Boolean) -> Outcome,
    year: (DevicePlatform) -> String,
    src: SuiteSource,
    private val device: RuleStore,
    private val runner: SessionController,
    textProvider: () -> String,
) {
    private val session = source.mockRepository()
    private val tests = DeviceFlow({ snapshot() }, general, year)
    /**
     * A null data, or a name fromName does not resolve, falls back to the default flow.
     */
    private val flow = (data?.let { SuiteFlow.fromName(it) } ?: SuiteFlow.defaultFlow())
    private val suites: RunFlow = RunFlow(
        scope = vm,
        server = server,
        execute = { item, connected -> run(item, connected) },
        isBusy = ::isOtherRunActive,
        state = RunStateFactory::create,
        suiteFlow = flow,
        buildSuites = { rep -> suiteSet(src, rep) },
        flowScripts = src.deviceList(),
        fileProvider = FileProvider { findFile(data) },
        flowNameFor = { findFlowName(it) },
        updateFlowSource = source.deviceStore()::updateFlowSource,
        textProvider = textProvider,
        options = tab,
    )
    val statusFlow = StatusFlow(
        scope = vm,
        settings = FlowSettings(server, src.suites(), flow::list, src.runs()),
        buildRuns = { buildRuns() },
        fetchResult = suites.fetcher()::fetch,
        ioContext = Dispatchers.IO,
        isBusy = { isRunning() },
        saveStatus = { target -> start(target) },
    )
    val runFlow: RunFlow get() = suites

    fun refreshSuites(id: String) {
        // An unknown session id returns silently without touching suites.
        val device = session.getSessions().value.firstOrNull { it.name == id } ?: return
        val rep = tests.lookup(id)?.items().orEmpty()
        val item = rep.map { t ->
            RunItem(
                listOfNotNull(t.group, t.name).joinToString(" › "),
                StatusMapper.toStatus(t.content),
            )
        }
        // Empty results skip the update and keep the entries already shown.
        if (item.isNotEmpty()) {
            suites.update(id, device.group, item, true)
        }
    }

    fun refreshTests(id: String) {
        val item = session.getTests().value.firstOrNull { it.name == id } ?: return
        val target = item.runsFor(session.getRuns().value)
        val opt = target.map { run -> RunItem(run.name, StatusMapper.toStatus(run.content)) }
        if (opt.isNotEmpty()) {
            suites.update(id, item.group, opt)
        }
    }

    private fun isOtherRunActive(): Boolean = device.hasActiveRule() || runner.hasActiveRun()

    /**
     * A null suite state counts as not running.
     */
    private fun isRunning(): Boolean = isOtherRunActive() || suites.state().value?.isRunning() == true

    private fun buildRuns(): List<RunInfo> {
        val runs = session.getRuns().value
        return runs.map { off -> RunInfo(off.id, off.name) }
    }

    private fun snapshot(): RunSnapshot = RunSnapshot(
        runs = session.getRuns().value,
        tests = session.getTests().value,
        sessions = session.getSessions().value,
    )

    private fun run(
        kind: RunRequest,
        connected: ConnectedDevice,
    ): Result<RunEntry> {
        // Device requests are checked before suite requests. Anything matching neither goes to the
        // rule store.
        return when {
            kind.isDevice() -> tests.build(kind.name(), connected.platform)
            kind.isSuite() -> runner.launch(kind.name(), connected.platform)
            else -> device.ruleFor(kind.name())
        }
    }

    private fun findFlowName(absolutePath: String): String? {
        // Runs are matched by id against the given path. No match yields null.
        val run = session.getRuns().value.firstOrNull { truncate -> truncate.id == absolutePath } ?: return null
        return run.content
    }

    private fun suiteSet(
        src: SuiteSource,
        rep: String,
    ) = SuiteBuilder.build(rep, src.suites().invoke(rep), src.runs().invoke())

    private fun findFile(data: String?): File? {
        // A null data yields no file.
        return data?.let { path -> FileLocator.locate(path).file() }
    }

    private fun start(st: String) {
        device.start(st, screenshots = true)
    }
}
