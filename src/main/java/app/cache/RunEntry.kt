/*
 * Result of building a run: its name, target label and outcome.
 */
package app.cache

data class RunEntry(val name: String, val target: String, val outcome: Outcome)
