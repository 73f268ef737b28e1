/*
 * Single-method function giving the outcome for a run's id and name.
 */
package app.cache

fun interface ResultFetcher {
    fun fetch(run: RunInfo): Outcome
}
