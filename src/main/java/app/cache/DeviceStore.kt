/*
 * Adds device activity checks and flow source updates to MessageBuilder's two operations.
 */
package app.cache

interface DeviceStore : MessageBuilder {
    fun isActive(name: String): Boolean
    fun updateFlowSource(name: String, source: String)
}
