/*
 * Remote user identified by an id and a domain.
 */
package app.cache

data class RemoteUser(val id: String, val domain: String)
