/*
 * Named suite sets; fromName ignores case and gives null for unknown names, and SMOKE is the
 * default.
 */
package app.cache

enum class SuiteFlow(val list: List<String>) {
    SMOKE(listOf("smoke")),
    FULL(listOf("smoke", "regression")),
    ;

    companion object {
        fun fromName(name: String): SuiteFlow? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) }

        fun defaultFlow(): SuiteFlow = SMOKE
    }
}
