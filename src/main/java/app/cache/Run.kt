/*
 * Stored run with an id, a name and optional content text.
 */
package app.cache

data class Run(val id: String, val name: String, val content: String?)
