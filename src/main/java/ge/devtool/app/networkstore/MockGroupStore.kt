/*
 * Observable selected group name and request headers map.
 */
package ge.devtool.app.networkstore

import kotlinx.coroutines.flow.Flow

interface MockGroupStore {
    fun selectedGroupFlow(): Flow<String?>
    fun headersFlow(): Flow<Map<String, String>>
}
