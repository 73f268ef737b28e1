/*
 * Marker interface declaring no members; the in-memory test double implements it.
 */
package app.cache

interface ProxyConfig
