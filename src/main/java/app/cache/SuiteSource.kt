/*
 * Supplies the device list, plus lambdas for suite names per key and for run names.
 */
package app.cache

interface SuiteSource {
    fun deviceList(): List<String>
    fun suites(): (String) -> List<String>
    fun runs(): () -> List<String>
}
