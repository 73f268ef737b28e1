/*
 * Supplies the stream of sync events that SyncTask collects.
 */
package app.cache

import kotlinx.coroutines.flow.Flow

interface MockHost {
    fun syncEvents(): Flow<SyncEvent>
}
