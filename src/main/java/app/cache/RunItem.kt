/*
 * One displayed row: a label and its outcome.
 */
package app.cache

data class RunItem(val label: String, val status: Outcome)
