/*
 * Builds and runs the mock sync task, and keeps mock rules and store state flowing to their
 * consumers. startSync gives SyncTask lambdas for the platform name, the driver name and a
 * per-flow command count, then runs it on the host. collectRules merges the local and remote user
 * lists into one MockUser list, with remote entries flagged true, and passes each new list to
 * PickedMockRules. observeStore forwards the selected group and the headers to callbacks.
 * collectRules and observeStore collect in coroutines launched in the caller's scope, so
 * cancelling that scope stops them.
 */
package app.cache

import ge.devtool.app.e2e.engine.E2eFlowInput
import ge.devtool.app.e2e.engine.FlowCommandParser
import ge.devtool.app.model.DevicePlatform
import ge.devtool.app.networkstore.MockGroupStore
import ge.devtool.app.networkstore.MockUser
import ge.devtool.app.networkstore.PickedMockRules
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

object MockSyncHelper {
    fun startSync(
        scope: CoroutineScope,
        host: MockHost,
        repository: MockRepository,
        report: (message: String, fields: Map<String, *>) -> Unit,
        platform: () -> DevicePlatform,
    ) {
        // Lambdas are passed instead of values, so the platform and driver are read each time
        // SyncTask calls them.
        SyncTask(
            platform = { platform().name.lowercase() },
            driver = { resolveDriverName(platform) },
            ruleCommands = { name -> countRuleCommands(repository, name) },
            report = report,
        ).run(scope, host)
    }

    /** İsmi eşleşen flow'un komut sayısı; flow ya da script'i yoksa null. */
    private fun countRuleCommands(repository: MockRepository, name: String): Int? {
        val script = repository.flowEntries().value.firstOrNull { it.name == name }?.script
            ?: return null

        return countFlowCommands(script)
    }

    /** Script'i flow parser'ı ile ayrıştırıp komut sayısını döner; ayrıştırılamazsa null. */
    private fun countFlowCommands(script: String): Int? = try {
        // Only IllegalArgumentException is caught, so an unparsable script gives null, the same
        // result as a missing flow or script.
        FlowCommandParser(strict = true).parse(E2eFlowInput("analytics", "analytics", script)).size
    } catch (e: IllegalArgumentException) {
        null
    }

    /** Driver ismini çözer: iOS → wda; diğer platformlarda yapılandırmadaki değerin adı. */
    private fun resolveDriverName(platform: () -> DevicePlatform): String = if (platform() == DevicePlatform.IOS) {
        "wda"
    } else {
        // Off iOS, the driver name comes from the stored device config, not from the platform
        // lambda.
        DeviceConfigStore.currentConfig().value.platform().name.lowercase()
    }

    // İki kullanıcı listesini tek bir MockUser listesinde birleştirir; liste değiştikçe PickedMockRules'a iletir.
    fun collectRules(scope: CoroutineScope, repository: MockRepository, rules: PickedMockRules) {
        scope.launch {
            // combine emits once both flows have a value and again when either changes.
            // distinctUntilChanged drops equal lists, so update is not repeated.
            combine(repository.localUsersFlow(), repository.remoteUsersFlow()) { local, remote ->
                local.map { user -> MockUser(user.id, false, user.label) } +
                    remote.map { user -> MockUser(user.id, true, user.domain) }
            }
                .distinctUntilChanged()
                .collect { rules.update(it, scope) }
        }
    }

    fun observeStore(
        scope: CoroutineScope,
        store: MockGroupStore,
        onGroup: (String?) -> Unit,
        onHeaders: (Map<String, String>) -> Unit,
    ) {
        // Each flow gets its own coroutine because collect suspends until its flow ends. In one
        // coroutine the headers would not be collected while the group flow keeps running.
        scope.launch {
            store.selectedGroupFlow().collect { onGroup(it) }
        }
        scope.launch {
            store.headersFlow().collect { onHeaders(it) }
        }
    }
}
