/*
 * Run id and name, as passed to ResultFetcher and StatusFlow.
 */
package app.cache

data class RunInfo(val id: String, val name: String)
