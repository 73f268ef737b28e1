/*
 * Sync event carrying a rule name and its elapsed time in milliseconds.
 */
package app.cache

data class SyncEvent(val rule: String, val elapsedMs: Long)
