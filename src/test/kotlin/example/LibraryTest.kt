/*
 * Tests drive the controller, session manager, sync helper and facade against an InMemory double,
 * asserting on its recorded calls and on the run state's rows. Each test gets a fresh instance
 * with an Unconfined scope. Coroutines launched there run at once on the calling thread until
 * their first suspension.
 */
package example

import app.cache.*
import app.cache.CommandType.*
import app.cache.SelectionStatus.*
import ge.devtool.app.model.*
import ge.devtool.app.networkstore.*
import java.io.File
import kotlin.test.*
import kotlinx.coroutines.*

class LibraryTest {
    private val app = InMemory()
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    // Flattens every entry's rows, in map order, into "label STATUS" text joined by commas; the
    // result is null before any state exists.
    private fun shown(controller: RunController) =
        controller.runFlow.state().value?.entries()?.values?.flatten()?.joinToString { "${it.label} ${it.status}" }

    @Test
    fun selectResetsOnAChangeAndTellsReadiness() {
        val manager = MockSessionManager(app, app, app, app, app, app)
        for (current in listOf(Selection("shop", READY), Selection("shop", LOADING), Selection("old", READY))) {
            app.selection.value = current
            manager.select("shop")
        }
        // Two selections, each setting the selection, selecting the group and clearing rule login,
        // with one reset between them.
        val selected = "setSelection shop, selectGroup shop, clearRule login"
        assertEquals("$selected, reset, $selected", app.calls.joinToString())
        assertTrue(manager.isReady)
        // isReady is false while the selection is loading and no session exists. A session with
        // zero pending makes it true again.
        app.selection.value = Selection("shop", LOADING)
        assertFalse(manager.isReady)
        app.pending.value = SelectionSession(0)
        assertTrue(manager.isReady)
    }

    @Test
    fun bucketBounds() {
        val labels = BucketLabels.INSTANCE
        // 10 000 ms is the first value in 10s_30s, while 9 999 still falls below it. For counts,
        // null is unknown, 0 has its own label, 50 ends 26_50 and 51 goes above.
        assertEquals(listOf("lt_10s", "10s_30s"), listOf(9_999L, 10_000L).map(labels::durationBucket))
        assertEquals(listOf("unknown", "0", "26_50", "50_plus"), listOf(null, 0, 50, 51).map(labels::countBucket))
    }

    @Test
    fun mockSyncHelperReportsMergesAndForwards() {
        val reports = mutableListOf<String>()
        val report = { message: String, fields: Map<String, *> -> reports += "$message ${fields.values}" }
        // Events are emitted before any collector; the replay buffer keeps all three for each
        // later subscriber.
        listOf("login", "none", "bad").forEach { app.events.tryEmit(SyncEvent(it, 12_000)) }
        // One sync per platform. Under Unconfined, each collects the replayed events immediately,
        // so all three android reports come before the first ios one.
        DevicePlatform.entries.forEach { platform -> MockSyncHelper.startSync(scope, app, app, report) { platform } }
        val android = "mock_sync [android, android, 10s_30s,"
        val ios = "mock_sync [ios, wda, 10s_30s, 2_5]"
        // Only login reports the 2_5 bucket, while none and bad report unknown; ios reports wda as
        // its driver.
        assertEquals(listOf("$android 2_5]", "$android unknown]", "$android unknown]", ios), reports.take(4))
        MockSyncHelper.collectRules(scope, app, app)
        app.localUsers.value = listOf(LocalUser("u1", "other", "Ann", listOf()))
        val users = listOf(MockUser("u1", false, "Ann"), MockUser("r1", true, "api.test"))
        // The calls then hold exactly one update, listing local user u1 before remote user r1.
        assertEquals(listOf("update $users"), app.calls)
        val seen = mutableListOf<Any?>()
        MockSyncHelper.observeStore(scope, app, { seen += it }) { seen += it }
        app.group.value = "shop"
        // Both callbacks feed seen: first the initial null group, then the headers map, then the
        // new group shop.
        assertEquals(listOf(null, mapOf("Accept" to "json"), "shop"), seen)
    }

    @Test
    fun refreshShowsTestsAndSuitesOfTheDataFlow() {
        // The data string "Full" yields SuiteFlow.FULL despite its case, while "x" falls back to
        // SMOKE's list.
        val controller = controller(app, scope, "Full")
        listOf("s1", "s2", "x").forEach(controller::refreshSuites)
        listOf("t1", "t2", "x").forEach(controller::refreshTests)
        val suites = "shop › smoke PASSED, shop › full UNKNOWN"
        // t1 is labelled with its group, and t2, having none, by name alone. s1's suite rows match
        // SuiteBuilder for group shop. Run r1 shows as first with its failed content. The unknown
        // key x adds nothing.
        assertEquals("shop › t1 PASSED, t2 FAILED, $suites, first FAILED", shown(controller))
        assertEquals(SuiteFlow.FULL, controller.runFlow.state().value?.flow())
        assertEquals(SuiteFlow.SMOKE.list, controller(app, scope, "x").statusFlow.settings.list())
    }

    @Test
    fun startRunsEachKindUnlessBusy() = runBlocking {
        val controller = controller(app, this)
        val start = { type: CommandType, name: String ->
            controller.runFlow.start(RunRequest(type, name), ConnectedDevice(DevicePlatform.IOS))
        }
        // The first start is accepted and shows RUNNING. The second is refused because no yield
        // has yet let the first run finish.
        assertTrue(start(DEVICE, "s1") && !start(RULE, "busy"))
        assertEquals("s1 RUNNING", shown(controller))
        // yield lets the launched execution finish and replace the RUNNING row.
        yield()
        // Yielding after each start lets each run finish before the next start checks for a
        // running state.
        for ((type, name) in listOf(DEVICE to "x", SUITE to "smoke", RULE to "login")) {
            start(type, name).also { yield() }
        }
        app.activeRule = true
        assertFalse(start(RULE, "r"))
        // s1 fails on t2's content with a suffixed IOS target, and x has no session. The suite
        // launch fails with the launch message, while the rule returns its PASSED entry.
        assertEquals("IOS-2026 FAILED, No session x FAILED, no IOS device FAILED, rule PASSED", shown(controller))
    }

    @Test
    fun dataFileFeedsSourceAndStatuses() = runBlocking {
        // The data file holds one "id status" line per run.
        val file = File("target/runs").apply { writeText("r1 passed\nr3 failed") }
        val controller = controller(app, this, file.path)
        // saveSource returns false until a run whose id is the file's absolute path exists.
        assertFalse(controller.runFlow.saveSource())
        app.runList.value += Run(file.absolutePath, "edit", "checkout")
        assertTrue(controller.runFlow.saveSource())
        // A data path that names no file gives no provider file, so false.
        assertFalse(controller(app, this, "none").runFlow.saveSource())
        val statuses = controller.statusFlow.refresh().await()
        // r1's line says passed. The edit run's id is the path, which matches no line, so it is
        // UNKNOWN; r3 has no run and never appears.
        assertEquals(mapOf("first" to Outcome.PASSED, "edit" to Outcome.UNKNOWN), statuses)
        assertTrue(controller.statusFlow.save("login"))
        app.activeRun = true
        assertFalse(controller.statusFlow.save("again"))
        // The saved source pairs the run's content checkout with the script text. The accepted
        // save starts login with true as its screenshots flag.
        assertEquals(listOf("updateFlowSource checkout - launchApp", "start login true"), app.calls)
    }

    @Test
    fun facadeReachesTheSourceParts() {
        val facade = SessionFacade(app)
        facade.sendCommand(RULE, "login")
        facade.stopAll()
        facade.sendMessage("login", "passed", "")
        facade.sendNotice("pixel", "failed", "")
        // sendMessage and sendNotice each create a run, run1 then run2, and act under that run's
        // id.
        val sent = "send Command(kind=rule, name=login), stop, removeFlow login run1, updateDevice pixel run2"
        assertEquals(sent, app.calls.joinToString())
        assertTrue(facade.isActive("pixel"))
        // getRunState hands back the provider's own flow instance, not a copy.
        assertSame(app.state, facade.getRunState())
    }
}
