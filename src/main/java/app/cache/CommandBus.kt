/*
 * Sink that accepts commands one at a time and can be stopped.
 */
package app.cache

interface CommandBus {
    fun send(command: Command)
    fun stop()
}
