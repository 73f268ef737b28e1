/*
 * Exposes repository data as flows. Local users, flows, sessions, tests and runs are StateFlows
 * with a current value; remote users are a plain Flow.
 */
package app.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface MockRepository {
    fun localUsersFlow(): StateFlow<List<LocalUser>>
    fun remoteUsersFlow(): Flow<List<RemoteUser>>
    fun flowEntries(): StateFlow<List<FlowEntry>>
    fun getSessions(): StateFlow<List<Session>>
    fun getTests(): StateFlow<List<TestCase>>
    fun getRuns(): StateFlow<List<Run>>
}
