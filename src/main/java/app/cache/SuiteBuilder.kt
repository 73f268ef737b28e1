/*
 * Labels each suite "group › suite", marking it PASSED when listed in runs and UNKNOWN otherwise.
 */
package app.cache

object SuiteBuilder {
    fun build(group: String, suites: List<String>, runs: List<String>): List<RunItem> =
        suites.map { RunItem("$group › $it", if (it in runs) Outcome.PASSED else Outcome.UNKNOWN) }
}
