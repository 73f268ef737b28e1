/*
 * Request kinds, where kind() gives the constant's lowercase name, e.g. SUITE to "suite".
 */
package app.cache

enum class CommandType {
    DEVICE, SUITE, RULE;

    fun kind(): String = name.lowercase()
}
