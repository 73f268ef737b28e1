/*
 * InMemory implements every store, bus and provider interface over MutableStateFlows and records
 * each side-effecting call as a string in calls. Every accessor hands back the same object, so all
 * parts share its state. controller wires it into a RunController. main calls select,
 * collectRules, refreshSuites and sendCommand once each, waits, then prints the recorded calls and
 * the run state.
 */
package example

import app.cache.*
import ge.devtool.app.model.*
import ge.devtool.app.networkstore.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

class InMemory :
    SelectionStore, RuleStore, SessionController, MockStore, ProxyConfig, AppEnvironment, Options,
    FileSource, DeviceActions, SessionLog, MockRepository, SessionActions, DeviceStore, CommandBus,
    SourceProvider, SuiteSource, MockHost, MockGroupStore, PickedMockRules {
    // Each side-effecting override appends a "verb args" string here, so tests check call order as
    // joined text.
    val calls = mutableListOf<String>()
    val selection = MutableStateFlow<Selection?>(null)
    val pending = MutableStateFlow<SelectionSession?>(null)
    val localUsers = MutableStateFlow(listOf(LocalUser("u1", "shop", "Ann", listOf("login"))))
    val remoteUsers = MutableStateFlow(listOf(RemoteUser("r1", "api.test")))
    // login's script has two commands, a and b, among an indented, a blank and a comment line.
    // bad's single line "tap" is not a command.
    val flows = MutableStateFlow(listOf(FlowEntry("login", "- a\n  id: x\n\n# c\n- b: x"), FlowEntry("bad", "tap")))
    // t1 has group shop, passed content and run r1; t2 has no group, failed content and no runs.
    val testList = MutableStateFlow(
        listOf(TestCase("t1", "shop", "passed", listOf("r1")), TestCase("t2", null, "failed", listOf())),
    )
    // s1 reuses both tests, so DeviceFlow finds t2 failed and reports the session as failed. s2
    // has no items and so counts as passed.
    val sessionList = MutableStateFlow(listOf(Session("s1", "shop", testList.value), Session("s2", "shop", listOf())))
    val runList = MutableStateFlow(listOf(Run("r1", "first", "failed")))
    val state = MutableStateFlow<RunState?>(null)
    // A replay of 8 keeps events emitted before any collector exists, so tests can emit first and
    // subscribe later.
    val events = MutableSharedFlow<SyncEvent>(replay = 8)
    val group = MutableStateFlow<String?>(null)
    // Tests flip these to change what hasActiveRule and hasActiveRun return.
    var activeRule = false
    var activeRun = false

    override fun stateFlow() = selection
    override fun sessionFlow() = pending
    override fun setSelection(name: String) { calls += "setSelection $name" }
    override fun clearRule(name: String) { calls += "clearRule $name" }
    override fun hasActiveRule() = activeRule
    override fun ruleFor(name: String) = Result.success(RunEntry(name, "rule", Outcome.PASSED))
    override fun start(name: String, screenshots: Boolean) { calls += "start $name $screenshots" }
    override fun reset() { calls += "reset" }
    override fun hasActiveRun() = activeRun
    // Always fails, so the Result carries the message "no <platform> device", e.g. "no IOS
    // device".
    override fun launch(name: String, platform: DevicePlatform) = runCatching<RunEntry> { error("no $platform device") }
    override fun selectGroup(name: String) { calls += "selectGroup $name" }
    override fun localUsersFlow() = localUsers
    override fun remoteUsersFlow() = remoteUsers
    override fun flowEntries() = flows
    override fun getSessions() = sessionList
    override fun getTests() = testList
    override fun getRuns() = runList
    // The id comes from the list size before adding, so with one stored run the first new id is
    // run1. The status becomes the run's name and extra becomes its content.
    override fun createRun(name: String?, status: String, extra: String) =
        Run("run${runList.value.size}", status, extra).also { runList.value += it }
    override fun removeFlow(name: String, runId: String) { calls += "removeFlow $name $runId" }
    override fun updateDevice(name: String, runId: String) { calls += "updateDevice $name $runId" }
    // Only the name pixel counts as active.
    override fun isActive(name: String) = name == "pixel"
    override fun updateFlowSource(name: String, source: String) { calls += "updateFlowSource $name $source" }
    override fun send(command: Command) { calls += "send $command" }
    override fun stop() { calls += "stop" }
    // Each accessor returns this object, so every part shares one set of flows and one calls list.
    override fun fileSource() = this
    override fun bridge() = this
    override fun mockRepository() = this
    override fun deviceStore() = this
    override fun sessionStore() = this
    override fun logger() = this
    override fun runState() = state
    override fun commandBus() = this
    override fun deviceList() = listOf<String>()
    // Every key yields the suites smoke and full, and only smoke counts as run.
    override fun suites(): (String) -> List<String> = { listOf("smoke", "full") }
    override fun runs(): () -> List<String> = { listOf("smoke") }
    override fun syncEvents() = events
    override fun selectedGroupFlow() = group
    // Builds a new flow on each call, holding a single Accept header.
    override fun headersFlow() = MutableStateFlow(mapOf("Accept" to "json"))
    override fun update(users: List<MockUser>, scope: CoroutineScope) { calls += "update $users" }
}

/**
 * Fills the RunController constructor from app. The outcome lambda maps true to PASSED and false
 * to FAILED, and the target lambda appends a fixed suffix to the platform name. The trailing
 * lambda supplies the one-command script text. data defaults to null.
 */
internal fun controller(app: InMemory, scope: CoroutineScope, data: String? = null) = RunController(
    scope, app, data, app, app, { if (it) Outcome.PASSED else Outcome.FAILED }, { "$it-2026" }, app, app, app,
) { "- launchApp" }

/**
 * The delay lets launched work run before printing. cancelChildren then stops children still
 * running, so runBlocking can return.
 */
fun main() = runBlocking {
    val app = InMemory()
    val runs = controller(app, this)
    MockSessionManager(app, app, app, app, app, app).select("shop")
    MockSyncHelper.collectRules(this, app, app)
    runs.refreshSuites("s1")
    SessionFacade(app).sendCommand(CommandType.SUITE, "smoke")
    delay(100)
    println(app.calls)
    println(runs.runFlow.state().value)
    coroutineContext.cancelChildren()
}
