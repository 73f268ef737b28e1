/*
 * Rule operations by name: clear, query for an active one, build, and start.
 */
package app.cache

interface RuleStore {
    fun clearRule(name: String)
    fun hasActiveRule(): Boolean
    fun ruleFor(name: String): Result<RunEntry>
    fun start(name: String, screenshots: Boolean)
}
