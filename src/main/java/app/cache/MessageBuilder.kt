/*
 * Two operations keyed by a name and a run id: remove a flow, or update a device.
 */
package app.cache

interface MessageBuilder {
    fun removeFlow(name: String, runId: String)
    fun updateDevice(name: String, runId: String)
}
