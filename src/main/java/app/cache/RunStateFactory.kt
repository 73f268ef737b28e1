/*
 * Builds a RunState from its three parts, matching RunFlow's state lambda signature.
 */
package app.cache

object RunStateFactory {
    fun create(flow: SuiteFlow, entries: Map<String, List<RunItem>>, running: Boolean) = RunState(flow, entries, running)
}
