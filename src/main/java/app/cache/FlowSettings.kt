/*
 * Bundles the server with lambdas giving suite names per key, a list, and run names.
 */
package app.cache

data class FlowSettings(
    val server: AppEnvironment,
    val suites: (String) -> List<String>,
    val list: () -> List<String>,
    val runs: () -> List<String>,
)
