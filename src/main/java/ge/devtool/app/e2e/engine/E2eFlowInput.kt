/*
 * Flow script input: an id, a name and the script text.
 */
package ge.devtool.app.e2e.engine

data class E2eFlowInput(val id: String, val name: String, val script: String)
