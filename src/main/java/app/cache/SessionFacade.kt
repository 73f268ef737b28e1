/*
 * Exposes one SourceProvider's stores through a single type, delegating each interface to the
 * object the provider returns at construction and adding a few pass-through helpers.
 */
package app.cache

@Suppress("TooManyFunctions")
class SessionFacade(private val source: SourceProvider) :
    FileSource by source.fileSource(),
    DeviceActions by source.bridge(),
    MockRepository by source.mockRepository(),
    MessageBuilder by source.deviceStore(),
    SessionActions by source.sessionStore(),
    SessionLog by source.logger() {
    fun getRunState() = source.runState()
    fun sendCommand(target: CommandType, name: String) = source.commandBus().send(Command(target.kind(), name))
    fun stopAll() = source.commandBus().stop()
    fun isActive(name: String) = source.deviceStore().isActive(name)
    /**
     * Both senders first create a run with a null first argument and pass only its id on.
     */
    fun sendMessage(name: String, status: String, extra: String) = removeFlow(name, createRun(null, status, extra).id)
    fun sendNotice(name: String, status: String, extra: String) = updateDevice(name, createRun(null, status, extra).id)
}
