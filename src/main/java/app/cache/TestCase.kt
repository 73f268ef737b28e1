/*
 * Test case whose runsFor keeps only the runs whose id appears in runIds.
 */
package app.cache

data class TestCase(val name: String, val group: String?, val content: String?, val runIds: List<String>) {
    fun runsFor(runs: List<Run>): List<Run> = runs.filter { it.id in runIds }
}
