/*
 * Single entry point handing out the file source, bridge, repository, device and session stores,
 * logger, command bus and the observable run state.
 */
package app.cache

import kotlinx.coroutines.flow.StateFlow

interface SourceProvider {
    fun fileSource(): FileSource
    fun bridge(): DeviceActions
    fun mockRepository(): MockRepository
    fun deviceStore(): DeviceStore
    fun sessionStore(): SessionActions
    fun logger(): SessionLog
    fun runState(): StateFlow<RunState?>
    fun commandBus(): CommandBus
}
