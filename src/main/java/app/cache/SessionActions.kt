/*
 * Creates a run from an optional name, a status and extra text.
 */
package app.cache

interface SessionActions {
    fun createRun(name: String?, status: String, extra: String): Run
}
