/*
 * Marker interface with no members, returned by SourceProvider.logger.
 */
package app.cache

interface SessionLog
