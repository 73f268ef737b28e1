/*
 * Named flow with optional script text; a null script means none.
 */
package app.cache

data class FlowEntry(val name: String, val script: String?)
