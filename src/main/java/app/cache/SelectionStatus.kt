/*
 * Two-state status of a selection: still loading, or ready.
 */
package app.cache

enum class SelectionStatus { LOADING, READY }
