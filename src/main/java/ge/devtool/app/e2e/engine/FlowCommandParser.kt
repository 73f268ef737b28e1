/*
 * Extracts one command name per top-level "- name" line of a flow script; "- b: x" gives "b".
 */
package ge.devtool.app.e2e.engine

class FlowCommandParser(private val strict: Boolean) {
    fun parse(input: E2eFlowInput): List<String> = input.script.lines().mapIndexedNotNull { index, line ->
        val name = line.removePrefix("- ").substringBefore(':').trim()
        when {
            // isBlank is checked first, so line[0] never sees an empty line. Indented lines such
            // as "  id: x" under a command are skipped. Any other line throws only in strict mode,
            // with a 1-based line number.
            line.isBlank() || line.startsWith("#") || line[0].isWhitespace() -> null
            line.startsWith("- ") && name.isNotEmpty() -> name
            strict -> throw IllegalArgumentException("${input.name}: line ${index + 1} is not a command")
            else -> null
        }
    }
}
