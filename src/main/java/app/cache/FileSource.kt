/*
 * Marker interface with no members, returned by SourceProvider.fileSource.
 */
package app.cache

interface FileSource
