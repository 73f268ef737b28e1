/*
 * Marker interface with no members, returned by SourceProvider.bridge.
 */
package app.cache

interface DeviceActions
